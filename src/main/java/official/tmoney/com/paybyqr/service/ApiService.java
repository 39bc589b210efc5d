package official.tmoney.com.paybyqr.service;

import official.tmoney.com.paybyqr.model.InvoiceIdentifier;
import official.tmoney.com.paybyqr.model.response.InvoiceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Looks up the invoice that a scanned QR text names; the body is {userkey, version, url}.
     */
    @POST("get-invoice")
    Call<InvoiceResponse> getInvoice(@Body InvoiceIdentifier invoiceIdentifier);
}
