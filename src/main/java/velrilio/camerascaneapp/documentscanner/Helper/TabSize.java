/*
 * Enum of size units, each constant carrying a fixed long byte count that size() returns.
 */
package velrilio.camerascaneapp.documentscanner.Helper;

public enum TabSize {

    B(1), KB(1024), MB(1024*1024), GB(1024*1024*1024), TB(0);

    private long filesize;

    TabSize(long filesize) {
        this.filesize = filesize;
    }

    public long size() {
        return filesize;
    }

}
