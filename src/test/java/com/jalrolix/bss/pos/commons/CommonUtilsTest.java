package com.jalrolix.bss.pos.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The subscriber-number rules that the top-up and registration screens check input with. */
public class CommonUtilsTest {

    @Test
    public void isdnTakesNineDigitsAfterTheLocalOrCountryPrefix() {
        assertTrue(CommonUtils.validateISDN("0123456789"));
        assertTrue(CommonUtils.validateISDN("855123456789"));
        assertTrue(CommonUtils.validateISDN("+855123456789"));
        assertTrue(CommonUtils.validateISDN("123456789"));
        assertFalse(CommonUtils.validateISDN("012345678"));
        assertFalse(CommonUtils.validateISDN("12345678a"));
        assertFalse(CommonUtils.validateISDN(null));
        assertEquals("123456789", CommonUtils.getStandardISDN("+855123456789"));
        assertEquals("123456789", CommonUtils.getStandardISDN("0123456789"));
    }
}
