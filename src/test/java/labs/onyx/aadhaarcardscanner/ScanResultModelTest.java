/*
 * Checks which scanned texts ScanResultModel accepts as card data, using statusCode, where 0 means
 * a card and any other value a rejection. The text is parsed in the constructor, and fields
 * missing from an accepted text come back as empty strings.
 */
package labs.onyx.aadhaarcardscanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import labs.onyx.aadhaarcardscanner.scanresulthelper.ScanResultModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class ScanResultModelTest {

    private static int status(String text) {
        return new ScanResultModel(text).statusCode;
    }

    @Test
    public void onlyWellFormedCardDataWithA12DigitUidIsACard() {
        ScanResultModel card = new ScanResultModel("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<PrintLetterBarcodeData uid=\"123456789012\" name=\"Asha\"/>");
        assertEquals(0, card.statusCode);
        assertEquals("Asha", card.name);
        assertEquals("", card.dob);
        assertEquals("", card.pc);

        // Rejected inputs: plain text holding a UID, the wrong root element, cut-off text,
        // mismatched or unclosed tags, an 11-digit or non-numeric UID, and no UID at all.
        assertNotEquals(0, status("https://example.com/123456789012"));
        assertNotEquals(0, status("<Other uid=\"123456789012\" name=\"Asha\"/>"));
        assertNotEquals(0, status("<PrintLetterBarcodeData uid=\"123456789012\" name=\"As"));
        assertNotEquals(0, status("<PrintLetterBarcodeData uid=\"123456789012\"></Foo>"));
        assertNotEquals(0, status("<PrintLetterBarcodeData uid=\"123456789012\" name=\"Asha\">"));
        assertNotEquals(0, status("<PrintLetterBarcodeData uid=\"12345678901\" name=\"Asha\"/>"));
        assertNotEquals(0, status("<PrintLetterBarcodeData uid=\"12345678901a\" name=\"Asha\"/>"));
        assertNotEquals(0, status("<PrintLetterBarcodeData name=\"Asha\"/>"));
    }
}
