// Stand-in for the ZxingOrient scanner's result: the text a camera scan handed back, or null
// when there was none.
package me.sudar.zxingorient;

public class ZxingOrientResult {

    private final String contents;

    ZxingOrientResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
