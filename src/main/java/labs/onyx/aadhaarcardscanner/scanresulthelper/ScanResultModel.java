/*
 * Reads a QR payload with Android's pull parser and copies the attributes of a top-level
 * PrintLetterBarcodeData element into public fields. The fields are filled when the start tag is
 * seen. statusCode becomes 0 only after the whole text has parsed without error and the element's
 * end tag found a uid of exactly twelve digits. Text that throws partway through can therefore
 * leave filled fields while statusCode is still 1.
 */
package labs.onyx.aadhaarcardscanner.scanresulthelper;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Parses the text read from an Aadhaar card's QR code: one PrintLetterBarcodeData element whose
 * attributes hold the card's details. statusCode is 0 for such card data with a 12-digit uid and
 * 1 for any other text; every attribute that is absent is "".
 */
public class ScanResultModel {

    /**
     * Starts at 1, so every exit other than a full successful parse reports failure.
     */
    public int statusCode = 1;
    public String name = "", uid = "", yob = "", dob = "", gender = "", co = "", lm = "", house = "",
            street = "", loc = "", vtc = "", po = "", dist = "", subdist = "", state = "", pc = "";

    public ScanResultModel(String scanResult) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(scanResult));
            boolean cardData = false;
            // Depth 1 limits the match to the root element; a PrintLetterBarcodeData nested deeper
            // is ignored.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 1
                        && parser.getName().equals("PrintLetterBarcodeData")) {
                    uid = attribute(parser, "uid");
                    name = attribute(parser, "name");
                    gender = attribute(parser, "gender");
                    yob = attribute(parser, "yob");
                    dob = attribute(parser, "dob");
                    co = attribute(parser, "co");
                    house = attribute(parser, "house");
                    street = attribute(parser, "street");
                    lm = attribute(parser, "lm");
                    loc = attribute(parser, "loc");
                    vtc = attribute(parser, "vtc");
                    po = attribute(parser, "po");
                    dist = attribute(parser, "dist");
                    subdist = attribute(parser, "subdist");
                    state = attribute(parser, "state");
                    pc = attribute(parser, "pc");
                } else if (event == XmlPullParser.END_TAG && parser.getDepth() == 1
                        && parser.getName().equals("PrintLetterBarcodeData")) {
                    // matches tests the whole string: "123412341234" passes, while "1234 1234
                    // 1234" or eleven digits fail.
                    cardData = uid.matches("\\d{12}");
                }
            }
            // Reached only after the loop hit END_DOCUMENT; an exception thrown after the end tag
            // still skips this step.
            if (cardData) {
                statusCode = 0;
            }
        } catch (Exception e) {
            // Not well-formed XML, so not card data: statusCode stays 1.
        }
    }

    private static String attribute(XmlPullParser parser, String attributeName) {
        // A null namespace looks the attribute up by its plain name.
        String value = parser.getAttributeValue(null, attributeName);
        return value == null ? "" : value;
    }
}
