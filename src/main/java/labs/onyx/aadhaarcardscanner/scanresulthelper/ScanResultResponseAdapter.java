/*
 * Packs a ScanResultModel into an Intent so the scanning screen can return it as its result. The
 * constructor copies the request and adds statusCode plus one String extra per field. The extras
 * are keyed by the parser's attribute names (co, lm, po, dist, subdist, pc), not by the database
 * column names. The response is built once, so later changes to the model's public fields do not
 * reach it.
 */
package labs.onyx.aadhaarcardscanner.scanresulthelper;

import android.content.Intent;

/**
 * Turns a parsed scan into the result that ScanResult hands back to whoever started it: the
 * status and every field as extras of a copy of the request.
 */
public class ScanResultResponseAdapter {

    private final ScanResultModel scanResultModel;
    private final Intent responseIntent;

    public ScanResultResponseAdapter(ScanResultModel scanResultModel, Intent request) {
        this.scanResultModel = scanResultModel;
        // The copy keeps the request's action, data and extras. Extras with the same keys are
        // overwritten below, and the others pass through unchanged.
        responseIntent = new Intent(request);
        responseIntent.putExtra("statusCode", scanResultModel.statusCode);
        responseIntent.putExtra("name", scanResultModel.name);
        responseIntent.putExtra("uid", scanResultModel.uid);
        responseIntent.putExtra("yob", scanResultModel.yob);
        responseIntent.putExtra("dob", scanResultModel.dob);
        responseIntent.putExtra("gender", scanResultModel.gender);
        responseIntent.putExtra("co", scanResultModel.co);
        responseIntent.putExtra("lm", scanResultModel.lm);
        responseIntent.putExtra("house", scanResultModel.house);
        responseIntent.putExtra("street", scanResultModel.street);
        responseIntent.putExtra("loc", scanResultModel.loc);
        responseIntent.putExtra("vtc", scanResultModel.vtc);
        responseIntent.putExtra("po", scanResultModel.po);
        responseIntent.putExtra("dist", scanResultModel.dist);
        responseIntent.putExtra("subdist", scanResultModel.subdist);
        responseIntent.putExtra("state", scanResultModel.state);
        responseIntent.putExtra("pc", scanResultModel.pc);
    }

    public Intent getResponseIntent() {
        return responseIntent;
    }

    public ScanResultModel getScanResultModel() {
        return scanResultModel;
    }
}
