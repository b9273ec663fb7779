/*
 * Sends one plain-text mail through a JavaMail session whose settings come from the classpath
 * resource mail.properties, with JVM system properties merged on top, then logs in with the
 * mail.user and mail.password values from those merged settings.
 */
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendMailSSL {

	public void send(String to, String subject, String text) throws Exception {
		Properties props = new Properties();
		props.load(SendMailSSL.class.getResourceAsStream("/mail.properties"));
		// Applied after the file, so a system property replaces a file entry with the same key.
		props.putAll(System.getProperties());
		
		Message message = new MimeMessage(Session.getInstance(props));
		// With no argument, the sender address is taken from the session properties.
		message.setFrom();
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		message.setSubject(subject);
		message.setText(text);
		Transport.send(message, props.getProperty("mail.user"), props.getProperty("mail.password"));
	}

}
