package com.jalrolix.bss.pos.sale.common;

import com.jalrolix.bss.pos.sale.object.DriverLicense;
import com.jalrolix.bss.pos.sale.object.IdCard;
import com.jalrolix.bss.pos.sale.object.Passport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The OCR text parsers of ID cards, passports and driving licences. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Test
    public void idCardTakesNineDigitsBeforeTheBracketAndTheName() {
        IdCard c = IdCardScanner.scan("Sok Dara\nID: 010203040 (5)");
        assertEquals("010203040", c.getId());
        assertEquals("SOK DARA", c.getName());
    }

    @Test
    public void idCardWithoutNumberOrName() {
        IdCard c = IdCardScanner.scan("no digits here\nnot a name");
        assertNull(c.getId());
        assertNull(c.getName());
    }

    @Test
    public void passportNumberDropsTheCheckDigitAndSkipsHeaders() {
        Passport p = PassportScanner.scan("KINGDOM OF CAMBODIA\nPASSPORT\nN1234567<8KHM\nCHAN\nSOPHEA");
        assertEquals("N1234567", p.getPassportId());
        assertEquals("CHAN", p.getSurname());
        assertEquals("SOPHEA", p.getGivenName());
    }

    @Test
    public void drivingLicenceNumberAndNameSkipProvince() {
        DriverLicense d = DriverLicenseScanner.scan("PHNOM PENH\nNo: B.0012345 X\nSOK DARA");
        assertEquals("B.0012345", d.getLicenseId());
        assertEquals("SOK DARA", d.getName());
    }

    @Test
    public void emptyTextGivesNothing() {
        assertNull(IdCardScanner.scan(""));
        assertNull(PassportScanner.scan(""));
        assertNull(DriverLicenseScanner.scan(""));
    }
}
