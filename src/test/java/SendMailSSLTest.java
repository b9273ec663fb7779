/*
 * Sends a mail through SendMailSSL to an in-process GreenMail SMTPS server and checks the
 * recipient, subject and body it received.
 */
import static org.junit.Assert.assertEquals;

import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class SendMailSSLTest {

	@Rule
	public GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTPS);

	@Test
	public void sendsMailOverSmtpsWithLogin() throws Exception {
		// Login must match the mail.user and mail.password the sender uses.
		mail.setUser("loadbalancer@mail.example", "loadbalancer", "secret");
		// System properties win over mail.properties, so these point the session at GreenMail's
		// test SMTPS port.
		System.setProperty("mail.smtp.host", "localhost");
		System.setProperty("mail.smtp.port", "3465");
		// Accepts GreenMail's self-signed certificate for this host.
		System.setProperty("mail.smtp.ssl.trust", "localhost");
		System.setProperty("mail.password", "secret");
		new SendMailSSL().send("admin1@mail.example", "Remove A Server", "The average users per server is 2");
		
		MimeMessage m = mail.getReceivedMessages()[0];
		assertEquals("admin1@mail.example", m.getAllRecipients()[0].toString());
		assertEquals("Remove A Server", m.getSubject());
		assertEquals("The average users per server is 2", GreenMailUtil.getBody(m));
	}

}
