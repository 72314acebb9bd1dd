package com.jalrolix.bss.viettelpos.vtc.salecontract;

import android.os.Environment;
import android.util.Base64;

import com.jalrolix.bss.viettelpos.vtc.create.contract.FileProcess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A file split into numbered chunks and rebuilt from them as they arrive. */
@RunWith(RobolectricTestRunner.class)
public class FileProcessTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void splitChunksRebuildTheFile() throws Exception {
        byte[] data = new byte[25000];
        new Random(7).nextBytes(data);
        File source = tmp.newFile("photo");
        Files.write(source.toPath(), data);
        List<String> parts = FileProcess.splitFile(3, source.getPath());
        assertEquals(3, parts.size());
        assertEquals(8334, new File(parts.get(0)).length());
        assertEquals(8332, new File(parts.get(2)).length());

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        String dest = tmp.newFolder("in").getPath() + File.separator;
        assertEquals(0, FileProcess.saveFile(dest, "photo_2", chunk(parts.get(2)), 3));
        assertEquals(0, FileProcess.saveFile(dest, "photo_0", chunk(parts.get(0)), 3));
        assertEquals(1, FileProcess.saveFile(dest, "photo_1", chunk(parts.get(1)), 3));
        assertArrayEquals(data, Files.readAllBytes(new File(dest + "photo").toPath()));
    }

    private static String chunk(String path) throws Exception {
        return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.DEFAULT);
    }

    @Test
    public void refusesMorePartsThanBytesAndAFullDisk() throws Exception {
        File source = tmp.newFile("tiny");
        Files.write(source.toPath(), new byte[]{1, 2});
        assertNull(FileProcess.splitFile(3, source.getPath()));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 0, 0);
        assertEquals(-1, FileProcess.saveFile(tmp.newFolder("full").getPath() + File.separator, "x_0", "AAAA", 1));
    }

    @Test
    public void unevenSplitStillRebuildsTheFile() throws Exception {
        byte[] data = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        File source = tmp.newFile("nine");
        Files.write(source.toPath(), data);
        List<String> parts = FileProcess.splitFile(4, source.getPath());
        assertEquals(4, parts.size());

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        String dest = tmp.newFolder("in9").getPath() + File.separator;
        assertEquals(0, FileProcess.saveFile(dest, "nine_3", chunk(parts.get(3)), 4));
        assertEquals(0, FileProcess.saveFile(dest, "nine_0", chunk(parts.get(0)), 4));
        assertEquals(0, FileProcess.saveFile(dest, "nine_1", chunk(parts.get(1)), 4));
        assertEquals(1, FileProcess.saveFile(dest, "nine_2", chunk(parts.get(2)), 4));
        assertArrayEquals(data, Files.readAllBytes(new File(dest + "nine").toPath()));
    }
}
