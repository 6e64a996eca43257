/*
 * JAX-WS service interface with one operation that sends one string and returns a string.
 */
package pams.function.liaoning.webservice;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService(targetNamespace = "http://service.webservices.vendor.example/")
public interface LnRequestPowerB {

    /**
     * The argument travels as element in0, qualified by its own WebParam namespace.
     */
    public java.lang.String clientVerifyStr(
            @WebParam(name = "in0", targetNamespace = "http://service.webservice.vendor.example/")
            java.lang.String in0
    );
}
