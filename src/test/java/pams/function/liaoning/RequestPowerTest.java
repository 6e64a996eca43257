/*
 * Runs the real service end to end. It starts Main on a free port with an in-memory H2 database
 * and seeds the tables. It then calls clientVerifyStr through a JAX-WS proxy and once through a
 * raw SOAP post. All tests share one database. Each test sets the '_B_CheckDeivce' mode before
 * calling. Tests that bind IMEI or IMSI use their own card numbers, so test order does not change
 * the results.
 */
package pams.function.liaoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.xdja.pams.common.util.BeanUtils;

import pams.function.liaoning.webservice.LnRequestPowerB;

public class RequestPowerTest {

	private static String address;
	private static JdbcTemplate jdbc;
	private static LnRequestPowerB client;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 makes the operating system pick a free port. The socket is closed again before
		// publishing so that the endpoint can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			address = "http://localhost:" + socket.getLocalPort() + "/services/RequestPower";
		}
		// Both properties must be set before Main.main reads them. DB_CLOSE_DELAY=-1 keeps the
		// in-memory database alive between the separate connections that DriverManagerDataSource
		// opens.
		System.setProperty("jdbc.url", "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1");
		System.setProperty("address", address);
		Main.main(new String[0]);
		// Works only after Main.main, which created the context that BeanUtils serves.
		jdbc = BeanUtils.getBean(JdbcTemplate.class);
		jdbc.update("INSERT INTO department VALUES ('d1', 'First Branch')");
		jdbc.update("INSERT INTO person VALUES ('p1', 'Zhang San', '010001', '11', '138', '2101', '21', '1', 'd1', '210100'),"
				+ " ('p2', 'Li Si', '010002', '11', '139', '2102', '21', '2', 'd1', '210100')");
		// Device 1 is pre-bound to E1/S1 for the lookup modes. Devices 4 to 7 start unbound, one
		// per binding test. Device 8 has type '2'.
		jdbc.update("INSERT INTO device VALUES ('1', 'C1', 'E1', 'S1', '1', 'p1'), ('2', 'C2', NULL, NULL, '1', 'p2'),"
				+ " ('4', 'C4', NULL, NULL, '1', 'p1'), ('5', 'C5', NULL, NULL, '1', 'p1'), ('6', 'C6', NULL, NULL, '1', 'p1'),"
				+ " ('7', 'C7', NULL, NULL, '1', 'p1'), ('8', 'C8', 'E8', 'S8', '2', 'p1')");
		jdbc.update("INSERT INTO common_code VALUES ('11', '2011', 'Officer'), ('21', '2012', 'Patrol')");
		jdbc.update("INSERT INTO system_config VALUES ('_B_CheckDeivce', '0')");
		// The proxy is built from the WSDL that the running endpoint serves.
		client = Service.create(new URL(address + "?wsdl"), new QName("http://service.webservices.vendor.example/", "RequestPowerService"))
				.getPort(LnRequestPowerB.class);
	}

	/**
	 * Sets the mode, calls the service, and returns the code before the first colon; an answer
	 * without a colon makes substring throw.
	 */
	private static String verify(String mode, String clientInfo) {
		jdbc.update("UPDATE system_config SET config_value = ? WHERE code = '_B_CheckDeivce'", mode);
		String answer = client.clientVerifyStr(clientInfo);
		return answer.substring(0, answer.indexOf(':'));
	}

	private static String stored(String id) {
		// The assertions expect a NULL column to show as empty, so an unbound device reads "/".
		return jdbc.queryForObject("SELECT CONCAT(imei, '/', imsi) FROM device WHERE id = ?", String.class, id);
	}

	@Test
	public void soapCallAnswersFromStoredData() throws Exception {
		// Resets the mode, because earlier tests may have left another value.
		jdbc.update("UPDATE system_config SET config_value = '0'");
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		// A hand-written envelope checks the wire format that the proxy hides; the argument
		// element in0 sits in a different namespace than the operation.
		connection.getOutputStream().write(("<e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body>"
				+ "<s:clientVerifyStr xmlns:s=\"http://service.webservices.vendor.example/\">"
				+ "<p:in0 xmlns:p=\"http://service.webservice.vendor.example/\">x;C1;E1;S1</p:in0>"
				+ "</s:clientVerifyStr></e:Body></e:Envelope>").getBytes(StandardCharsets.UTF_8));
		try (InputStream in = connection.getInputStream()) {
			String response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The returned HTML is escaped inside the XML reply, so the page start arrives as
			// &lt;html&gt;.
			assertTrue(response, response.contains("<return>0:&lt;html&gt;") && response.contains("Zhang San"));
		}
	}

	@Test
	public void clientProxyGetsPersonPage() {
		jdbc.update("UPDATE system_config SET config_value = '0'");
		String answer = client.clientVerifyStr("x;C1;E1;S1");
		assertTrue(answer, answer.startsWith("0:<html>"));
		for (String value : new String[] { "Zhang San", "010001", "Officer", "138", "2101", "Patrol", "First Branch", "210100" }) {
			assertTrue(value, answer.contains(value));
		}
	}

	@Test
	public void modeFourBindsImeiOnFirstUse() {
		// E4 binds on first use, leaving imsi empty ("E4/"). A different IMEI then gives 2. The
		// same IMEI with another IMSI still passes, because only the IMEI is bound.
		assertEquals("0", verify("4", "x;C4;E4;S4"));
		assertEquals("E4/", stored("4"));
		assertEquals("2", verify("4", "x;C4;E9;S4"));
		assertEquals("0", verify("4", "x;C4;E4;S9"));
	}

	@Test
	public void refusesMalformedAndUnknownClients() {
		// An unknown card still yields a "0:<html>" page, but without the person's data.
		String unknown = client.clientVerifyStr("x;NONE;E1;S1");
		assertTrue(unknown, unknown.startsWith("0:<html>") && !unknown.contains("Zhang San"));
		assertEquals("1", verify("0", "x;;E1;S1"));
		assertEquals("5", verify("0", "x C1 E1 S1"));
		assertEquals("7", verify("0", "x;C2;E2;S2"));
	}

	@Test
	public void modesTwoThreeAndSixLookUpStoredImeiImsi() {
		// Mode 2 checks only the IMEI (S0 passes, E0 gives 2). Mode 3 checks only the IMSI (E0
		// passes, S0 gives 3). Mode 6 gives 3 for S8, an IMSI stored on device 8.
		assertEquals("0", verify("2", "x;C1;E1;S0"));
		assertEquals("2", verify("2", "x;C1;E0;S1"));
		assertEquals("0", verify("3", "x;C1;E0;S1"));
		assertEquals("3", verify("3", "x;C1;E1;S0"));
		assertEquals("0", verify("6", "x;C1;E1;S1"));
		assertEquals("3", verify("6", "x;C1;E1;S8"));
	}

	@Test
	public void modesFiveAndSevenBindImsiAndBoth() {
		// Mode 5 binds only the IMSI ("/S5") and rejects a changed IMSI with 3. Mode 7 binds both
		// ("E7/S7") and rejects a changed IMEI with 2.
		assertEquals("0", verify("5", "x;C5;E5;S5"));
		assertEquals("/S5", stored("5"));
		assertEquals("3", verify("5", "x;C5;E5;S9"));
		assertEquals("0", verify("7", "x;C7;E7;S7"));
		assertEquals("E7/S7", stored("7"));
		assertEquals("2", verify("7", "x;C7;E9;S7"));
	}

	@Test
	public void bindingRefusesValueHeldByAnotherDevice() {
		// E1 and S1 already belong to device 1. Each binding mode refuses them, and device 6 stays
		// unbound ("/").
		assertEquals("2", verify("4", "x;C6;E1;S6"));
		assertEquals("3", verify("5", "x;C6;E6;S1"));
		assertEquals("2", verify("7", "x;C6;E1;S6"));
		assertEquals("/", stored("6"));
	}

	@Test
	public void deviceTypeTwoSkipsImeiImsiChecks() {
		// Device 8 has type '2'; E0/S0 differ from its stored E8/S8, yet mode 7 still answers 0.
		assertEquals("0", verify("7", "x;C8;E0;S0"));
	}
}
