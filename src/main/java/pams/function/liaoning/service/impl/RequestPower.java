/*
 * Exposes the client verification check as a SOAP endpoint. Each call looks up the
 * RequestPowerService bean through BeanUtils and returns its "code:content" reply unchanged.
 */
package pams.function.liaoning.service.impl;

import com.xdja.pams.common.util.BeanUtils;

import javax.jws.WebParam;
import javax.jws.WebService;

import pams.function.liaoning.service.RequestPowerService;
import pams.function.liaoning.webservice.LnRequestPowerB;

@WebService(endpointInterface = "pams.function.liaoning.webservice.LnRequestPowerB", targetNamespace = "http://service.webservices.vendor.example/")
public class RequestPower implements LnRequestPowerB {
	private RequestPowerService requestPowerService;
	public void init() {
		try {
			 requestPowerService = BeanUtils.getBean(RequestPowerService.class);
		}catch (Exception e) {
		}
	}

	@Override
	public String clientVerifyStr(@WebParam(name = "in0") String clientInfo) {
		// The bean is looked up again on every request, so no separate startup call is needed
		// before the endpoint serves.
		init();
		return requestPowerService.clientVerifyStr(clientInfo);
	}
}
