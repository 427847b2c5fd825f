/*
 * Holds one saved card as plain values: the row id, seventeen text fields and the decoded QR
 * bitmap, set once by the constructor and read through getters. A text field stays null when its
 * row held NULL, until nullerrorresolver replaces it. The bitmap can be null too, and
 * nullerrorresolver leaves it alone. Nothing here copies or checks the values.
 */
package labs.onyx.aadhaarcardscanner.model;

import android.graphics.Bitmap;

/**
 * One saved card, as DatabaseAccess reads it back. The 17 text fields follow ScanResult's details
 * order.
 */
public class cardmodel {

    /**
     * The row's key, the value that DatabaseAccess.getbyid and deleteitem take.
     */
    int id;
    String name, uid, yob, dob, gender, dos, address, landmark, house, street, loc, vtc, district,
            subdistrict, state, post, pincode;
    Bitmap qrcode;

    /**
     * The parameters follow the v[] order in DatabaseAccess.read. Swapping two String arguments
     * still compiles but puts a value in the wrong field.
     */
    public cardmodel(int id, String name, String uid, String yob, String dob, String gender, String dos,
                     String address, String landmark, String house, String street, String loc, String vtc,
                     String district, String subdistrict, String state, String post, String pincode,
                     Bitmap qrcode) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.yob = yob;
        this.dob = dob;
        this.gender = gender;
        this.dos = dos;
        this.address = address;
        this.landmark = landmark;
        this.house = house;
        this.street = street;
        this.loc = loc;
        this.vtc = vtc;
        this.district = district;
        this.subdistrict = subdistrict;
        this.state = state;
        this.post = post;
        this.pincode = pincode;
        this.qrcode = qrcode;
    }

    /**
     * Turns every null text field into "", so callers can call length() on any getter.
     */
    public void nullerrorresolver() {
        if (name == null) name = "";
        if (uid == null) uid = "";
        if (yob == null) yob = "";
        if (dob == null) dob = "";
        if (gender == null) gender = "";
        if (dos == null) dos = "";
        if (address == null) address = "";
        if (landmark == null) landmark = "";
        if (house == null) house = "";
        if (street == null) street = "";
        if (loc == null) loc = "";
        if (vtc == null) vtc = "";
        if (district == null) district = "";
        if (subdistrict == null) subdistrict = "";
        if (state == null) state = "";
        if (post == null) post = "";
        if (pincode == null) pincode = "";
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getYob() {
        return yob;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getDos() {
        return dos;
    }

    public String getAddress() {
        return address;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getHouse() {
        return house;
    }

    public String getStreet() {
        return street;
    }

    public String getLoc() {
        return loc;
    }

    public String getVtc() {
        return vtc;
    }

    public String getDistrict() {
        return district;
    }

    public String getSubdistrict() {
        return subdistrict;
    }

    public String getState() {
        return state;
    }

    public String getPost() {
        return post;
    }

    public String getPincode() {
        return pincode;
    }

    /**
     * Null when the card was stored without a bitmap or its bytes did not decode.
     */
    public Bitmap getQrcode() {
        return qrcode;
    }
}
