/*
 * Component scanning picks up the JdbcTemplate-based services in both packages. The two beans here
 * supply them with a DataSource and a JdbcTemplate. main must create the context first, so that
 * BeanUtils holds it. Only then is the web service published.
 */
package pams.function.liaoning;

import javax.sql.DataSource;
import javax.xml.ws.Endpoint;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import pams.function.liaoning.service.impl.RequestPower;

/**
 * Starts the Spring context on the H2 database and publishes RequestPower over SOAP.
 * Settings (system properties): jdbc.url and address.
 */
@Configuration
@ComponentScan({ "com.xdja.pams", "pams.function.liaoning.service" })
public class Main {

	@Bean
	public DataSource dataSource() {
		// DriverManagerDataSource opens a new connection for each use. The default file database
		// sets AUTO_SERVER so that other processes can open it at the same time.
		DataSource dataSource = new DriverManagerDataSource(
				System.getProperty("jdbc.url", "jdbc:h2:./data/requestpower;AUTO_SERVER=TRUE"));
		// schema.sql runs each time the context creates this bean, before any service can use the
		// JdbcTemplate.
		new ResourceDatabasePopulator(new ClassPathResource("schema.sql")).execute(dataSource);
		return dataSource;
	}

	@Bean
	public JdbcTemplate jdbcTemplate(DataSource dataSource) {
		return new JdbcTemplate(dataSource);
	}

	public static void main(String[] args) {
		// The context is not kept in a variable; BeanUtils holds the reference that code outside
		// Spring uses.
		new AnnotationConfigApplicationContext(Main.class);
		String address = System.getProperty("address", "http://localhost:8080/services/RequestPower");
		// RequestPower is created with new, outside Spring, so it receives no injection from the
		// context started above.
		Endpoint.publish(address, new RequestPower());
		System.out.println("RequestPower listens at " + address + " (WSDL: " + address + "?wsdl)");
	}
}
