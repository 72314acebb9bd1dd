package com.jalrolix.bss.pos.sale.object;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The serial rules of a sale item: picked ranges fit their parent range and do not overlap. */
public class SaleItemTest {

    private static SaleSerialArrange range(String begin, String end, int parent) {
        SaleSerialArrange r = new SaleSerialArrange(begin, end);
        r.setParentSerial(parent);
        return r;
    }

    private static SaleItem item(SaleSerialArrange... picked) {
        SaleItem item = new SaleItem();
        item.setOriginalSerialList(Arrays.asList(new SaleSerialArrange("100", "199")));
        item.setSerialList(new ArrayList<>(Arrays.asList(picked)));
        return item;
    }

    @Test
    public void checkFullCountsWhatIsPickedFromTheSameParent() {
        SaleItem item = item(range("100", "149", 0));
        assertTrue(item.checkFull(range("150", "199", 0)));
        assertFalse(item.checkFull(range("150", "200", 0)));
    }

    @Test
    public void checkSerialFindsOverlapsAndEmptyPicks() {
        assertEquals(0, item(range("100", "109", 0), range("110", "119", 0)).checkSerial());
        assertEquals(1, item(range("100", "110", 0), range("110", "119", 0)).checkSerial());
        List<SaleSerialArrange> none = new ArrayList<>();
        SaleItem empty = item();
        empty.setSerialList(none);
        assertEquals(1, empty.checkSerial());
    }
}
