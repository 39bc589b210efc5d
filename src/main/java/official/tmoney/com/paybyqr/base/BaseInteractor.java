/*
 * Base for network interactors: each instance takes the ApiService from
 * RestClient.getInstantiate() and creates its own Gson for subclasses to use.
 */
package official.tmoney.com.paybyqr.base;

import com.google.gson.Gson;

import official.tmoney.com.paybyqr.service.ApiService;
import official.tmoney.com.paybyqr.service.RestClient;

public class BaseInteractor {

    protected ApiService service;
    protected Gson gson;

    public BaseInteractor() {
        service = RestClient.getInstantiate().getService();
        gson = new Gson();
    }
}
