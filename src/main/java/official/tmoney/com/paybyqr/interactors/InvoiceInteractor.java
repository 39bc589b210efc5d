/*
 * Fetches an invoice over Retrofit and reports the result to a listener. An empty loyalty program
 * name is replaced with "Diskon", and failures are turned into a message string.
 */
package official.tmoney.com.paybyqr.interactors;

import official.tmoney.com.paybyqr.base.BaseInteractor;
import official.tmoney.com.paybyqr.model.InvoiceIdentifier;
import official.tmoney.com.paybyqr.model.response.InvoiceResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoiceInteractor extends BaseInteractor {
    public void getInvoice(final InvoiceRequestListener listener, InvoiceIdentifier invoiceTagModel) {
        // The enqueued call runs asynchronously, and on Android Retrofit delivers these callbacks
        // on the main thread.
        service.getInvoice(invoiceTagModel).enqueue(new Callback<InvoiceResponse>() {
            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                // Retrofit leaves the body null on non-2xx responses, so those reach the
                // server-error message.
                if (response.body() != null) {
                    if (response.body().getInvoice() != null){
                        // Both a null name and an empty one become "Diskon".
                        if (response.body().getInvoice().getLoyaltyProgramName() == null || response.body().getInvoice().getLoyaltyProgramName().equalsIgnoreCase("")){
                            response.body().getInvoice().setLoyaltyProgramName("Diskon");
                        }
                    }

                    listener.onGetInvoiceSuccess(response.body());
                } else {
                    listener.onGetInvoiceFailure("Terjadi kesalahan pada server");
                }
            }

            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                // Network or parsing errors end here and always report the fixed text "Failure".
                listener.onGetInvoiceFailure("Failure");
            }
        });
    }

    public interface InvoiceRequestListener {
        void onGetInvoiceSuccess(InvoiceResponse response);

        void onGetInvoiceFailure(String message);
    }
}
