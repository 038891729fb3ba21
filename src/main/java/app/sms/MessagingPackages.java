/*
 * The messenger packages the share channel treats as "whatsapp": WhatsApp and WhatsApp Business,
 * in the order they are tried when choosing a default pin.
 */
package app.sms;

import java.util.List;

public final class MessagingPackages {
  public static final List<String> packages = List.of("com.whatsapp", "com.whatsapp.w4b");

  private MessagingPackages() {}
}
