/*
 * Holds a user key, a version and a URL set once in the constructor. No accessors exist, so the
 * values leave the object only through toString or reflection.
 */
package official.tmoney.com.paybyqr.model;

/**
 * The Class InvoiceIdentifier, holds the information regarding
 * an invoice
 */

public class InvoiceIdentifier {

    private String userkey;
    private String version;
    private String url;

    public InvoiceIdentifier(String userkey,
                             String version, String url) {
        this.userkey = userkey;
        this.version = version;
        this.url = url;
    }

    @Override
    public String toString() {
        return "InvoiceIdentifier{" +
                "userkey='" + userkey + '\'' +
                ", version='" + version + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
