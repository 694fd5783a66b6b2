/*
 * Drives CallSmsUtil and MmsSender against Robolectric's SmsManager shadow for subscription 2 and
 * checks what reaches it: the destination, the split into parts, the extras on each sent intent,
 * and for MMS the whole binary request read back through its content URI. Each test then fires
 * sent intents with result codes and extras, and checks the status line the receivers leave in the
 * settings preferences. The nested Reader walks the binary encoding so the test can pick out
 * header fields, content-type parameters and parts by their field octets.
 */
package app.calllog;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;

/** CallSmsUtil and MmsSender through the platform's SmsManager, the file provider and the sent-status receivers. */
@RunWith(RobolectricTestRunner.class)
public class SendersTest {
    private static final String TO = "01012345678";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The permission, the messaging feature and default SMS subscription 2 are set before each
        // test, which is why every route label the senders produce names subscription 2.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.telephony.messaging", true);
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(2);
    }

    private ShadowSmsManager sms() {
        // Sends made through the subscription-2 manager are recorded on this shadow, so the tests
        // read their last parameters here.
        return shadowOf(SmsManager.getSmsManagerForSubscriptionId(2));
    }

    /** Delivers a sent intent as the platform does, with its result code and extras. */
    private String report(PendingIntent sent, int code, Intent fillIn) throws Exception {
        // The result code and fill-in extras reach the receiver as the platform would pass them.
        // Idling the main looper lets the receiver run before the status text is read.
        sent.send(app, code, fillIn);
        shadowOf(Looper.getMainLooper()).idle();
        return app.getSharedPreferences("callback_sms_settings", 0).getString("last_send_status_text", null);
    }

    private static void assertPart(PendingIntent sent, int index, int count) {
        // The saved intent carries the extras the sender attached for this one part.
        Intent intent = shadowOf(sent).getSavedIntent();
        assertEquals(TO, intent.getStringExtra("destination"));
        assertEquals("SIM 구독 2", intent.getStringExtra("route_label"));
        assertEquals(index, intent.getIntExtra("part_index", -1));
        assertEquals(count, intent.getIntExtra("part_count", -1));
    }

    @Test
    public void smsOfOneAndSeveralPartsReachesSmsManagerAndReportsItsStatus() throws Exception {
        // A short text goes out as a single message with one sent intent, marked part 0 of 1.
        SendResult result = CallSmsUtil.sendSms(app, TO, "콜백 문자입니다", -1, "");
        assertEquals("SMS 발송 요청 완료 (SIM 구독 2)", result.message);
        ShadowSmsManager.TextSmsParams one = sms().getLastSentTextMessageParams();
        assertEquals(TO, one.getDestinationAddress());
        assertEquals("콜백 문자입니다", one.getText());
        assertPart(one.getSentIntent(), 0, 1);
        // Result code -1 is Activity.RESULT_OK, which the receiver reports as a completed send.
        assertEquals("SMS: " + TO + " / SIM 구독 2 발송 완료", report(one.getSentIntent(), -1, null));

        // Ten repeats of ten syllables make 100 characters, more than one part holds. The
        // multipart path splits them into two, and joining the parts gives back the text.
        String text = "가나다라마바사아자차".repeat(10);
        assertTrue(CallSmsUtil.sendSms(app, TO, text, -1, "").success);
        ShadowSmsManager.TextMultipartParams many = sms().getLastSentMultipartTextMessageParams();
        assertEquals(TO, many.getDestinationAddress());
        assertEquals(2, many.getParts().size());
        assertEquals(text, String.join("", many.getParts()));
        assertPart(many.getSentIntents().get(0), 0, 2);
        assertPart(many.getSentIntents().get(1), 1, 2);
        // Code 1 on the second part, with an errorCode extra of 5, gives a failure text numbered
        // 2/2 that carries both codes.
        assertEquals("SMS: " + TO + " / SIM 구독 2 / 2/2 발송 실패: 일반 발송 실패 (코드 1, 모뎀 5)",
                report(many.getSentIntents().get(1), 1, new Intent().putExtra("errorCode", 5)));
    }

    @Test
    public void mmsPduIsServedToSendMultimediaMessageAndReportsItsStatus() throws Exception {
        // These bytes are written to a cache file and sent as the image by file URI; the test
        // later expects them back unchanged as the last part.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9};
        File image = new File(app.getCacheDir(), "photo.jpg");
        Files.write(image.toPath(), jpeg);
        String text = "안녕하세요, 콜백 문자입니다.";
        SendResult result = MmsSender.instance.sendMms(app, TO, text, Uri.fromFile(image), -1, "");
        assertEquals("MMS 발송 요청 완료 (SIM 구독 2)", result.message);

        ShadowSmsManager.SendMultimediaMessageParams sent = sms().getLastSentMultimediaMessageParams();
        Uri uri = sent.getContentUri();
        // Only the directory is compared; the regex strips the last path segment, whose file name
        // is not fixed.
        assertEquals("content://com.example.callbacksms.fileprovider/mms/", uri.toString().replaceAll("[^/]*$", ""));
        byte[] pdu;
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            pdu = in.readAllBytes();
        }

        Reader r = new Reader(pdu);
        Map<Integer, byte[]> headers = new LinkedHashMap<>();
        List<Integer> order = new ArrayList<>();
        // Header fields are read as octet-and-value pairs until field octet 0x84. The value of
        // that field is read separately below.
        for (int field = r.octet(); field != 0x84; field = r.octet()) {
            order.add(field);
            headers.put(field, r.value());
        }
        // The first three fields must come in exactly this order; later fields are looked up by
        // octet only.
        assertEquals(Arrays.asList(0x8C, 0x98, 0x8D), order.subList(0, 3));
        assertArrayEquals(new byte[] {(byte) 0x80}, headers.get(0x8C)); // m-send-req
        assertArrayEquals(new byte[] {(byte) 0x92}, headers.get(0x8D)); // version 1.2
        assertTrue(str(headers.get(0x98)).matches("T[0-9a-f]+"));
        assertArrayEquals(new byte[] {(byte) 0x81}, headers.get(0x89)); // From: insert-address-token
        assertEquals(TO + "/TYPE=PLMN", encodedString(headers.get(0x97)));
        assertEquals("샘플상사 콜백문자", encodedString(headers.get(0x96)));

        // The value after field 0x84 is read as a block: a type octet, then parameter fields that
        // a second Reader collects.
        Reader type = new Reader(r.value());
        assertEquals(0xB3, type.octet()); // application/vnd.wap.multipart.related
        Map<Integer, byte[]> params = type.fields();
        assertEquals("<smil>", str(params.get(0x8A)));
        assertEquals("application/smil", str(params.get(0x89)));

        // The body begins with the part count as a uintvar.
        assertEquals(3, r.uintvar());
        List<Map<Integer, byte[]>> parts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each part gives its header length and its data length as uintvars, then the header
            // bytes, then the data. Keys -1 and -2 hold the media type and the data; no field
            // octet can collide with them, since octet() returns 0 to 255.
            int headerLength = (int) r.uintvar();
            int dataLength = (int) r.uintvar();
            // r.p is moved past the copied range inside the copyOfRange call, so the next read
            // starts right after these bytes.
            Reader h = new Reader(Arrays.copyOfRange(pdu, r.p, r.p += headerLength));
            Reader partType = new Reader(h.value());
            byte[] mediaType = partType.value();
            Map<Integer, byte[]> part = partType.fields();
            part.put(-1, mediaType);
            part.putAll(h.fields());
            part.put(-2, Arrays.copyOfRange(pdu, r.p, r.p += dataLength));
            parts.add(part);
        }
        // Every byte must be consumed, so nothing may follow the third part.
        assertEquals(pdu.length, r.p);

        // Parts are expected in the order layout, text, image. The layout must name the other two
        // by the value of their 0x8E header.
        Map<Integer, byte[]> smil = parts.get(0);
        assertEquals("<smil>", str(smil.get(0xC0)));
        assertEquals("application/smil", str(smil.get(-1)));
        String layout = new String(smil.get(-2), UTF_8);
        Map<Integer, byte[]> textPart = parts.get(1);
        Map<Integer, byte[]> imagePart = parts.get(2);
        assertTrue(layout, layout.contains("src=\"" + str(textPart.get(0x8E)) + "\""));
        assertTrue(layout, layout.contains("src=\"" + str(imagePart.get(0x8E)) + "\""));
        assertArrayEquals(new byte[] {(byte) 0x83}, textPart.get(-1)); // text/plain
        assertArrayEquals(new byte[] {(byte) 0xEA}, textPart.get(0x81)); // charset UTF-8
        assertEquals(text, new String(textPart.get(-2), UTF_8));
        assertArrayEquals(new byte[] {(byte) 0x9E}, imagePart.get(-1)); // image/jpeg
        assertArrayEquals(jpeg, imagePart.get(-2));

        // MMS has a single sent intent. Code 4 with an HTTP status extra of 500 puts both numbers
        // into the failure text.
        assertEquals("MMS: " + TO + " / SIM 구독 2 발송 완료", report(sent.getSentIntent(), -1, null));
        assertEquals("MMS: " + TO + " / SIM 구독 2 발송 실패: MMS HTTP 전송 실패 (코드 4, HTTP 500)",
                report(sent.getSentIntent(), 4, new Intent().putExtra(SmsManager.EXTRA_MMS_HTTP_STATUS, 500)));
    }

    @Test
    public void withoutSendSmsBothSendersAnswerThePermissionMessage() {
        // With SEND_SMS denied, both senders return their permission text before reaching
        // SmsManager, so no text message is recorded.
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        assertEquals("SMS 발송 권한이 허용되지 않았습니다.", CallSmsUtil.sendSms(app, TO, "문자", -1, "").message);
        assertEquals("MMS 발송 권한이 허용되지 않았습니다.",
                MmsSender.instance.sendMms(app, TO, "문자", Uri.parse("file:///none.jpg"), -1, "").message);
        assertNull(sms().getLastSentTextMessageParams());
    }

    private static String str(byte[] text) {
        return new String(text, UTF_8);
    }

    /** Encoded-string-value with the UTF-8 charset (106 = 0xEA). */
    private static String encodedString(byte[] value) {
        // The charset octet must come first; the text after it is read as one value.
        Reader r = new Reader(value);
        assertEquals(0xEA, r.octet());
        return str(r.value());
    }

    /** A small reader of the WSP/MMS binary encoding (WAP-230, OMA-MMS-ENC). */
    private static final class Reader {
        final byte[] b;
        /**
         * The read position. Every read advances it, and the part loop in the MMS test also moves
         * it directly.
         */
        int p;

        Reader(byte[] b) {
            this.b = b;
        }

        int octet() {
            // Masking with 0xFF turns the signed byte into 0 to 255.
            return b[p++] & 0xFF;
        }

        long uintvar() {
            // Seven bits per octet, high bit set while more follow. Example: 0x81 0x00 gives v = 1
            // after the first octet, then (1 << 7) | 0 = 128, and the loop stops at 0x00.
            long v = 0;
            int o;
            do {
                o = octet();
                v = (v << 7) | (o & 0x7F);
            } while ((o & 0x80) != 0);
            return v;
        }

        /** A value: Value-length and its octets, a Text-string (quote dropped), or one Short-integer octet. */
        byte[] value() {
            // The first octet is only peeked, so the string branch can start the text at it.
            int o = b[p] & 0xFF;
            if (o <= 31) {
                p++;
                // Example: 0x03 followed by three octets returns those three. 0x1F is followed by
                // a uintvar length for longer values.
                int length = o == 31 ? (int) uintvar() : o;
                return Arrays.copyOfRange(b, p, p += length);
            }
            if (o >= 0x80) {
                return new byte[] {b[p++]};
            }
            // A leading 0x7F or quote octet is skipped. The text then runs to the NUL, and p++
            // steps past it, so the returned bytes include neither.
            if (o == 0x7F || o == '"') {
                p++;
            }
            int start = p;
            while (b[p] != 0) {
                p++;
            }
            return Arrays.copyOfRange(b, start, p++);
        }

        /** The rest as field octet + value pairs. */
        Map<Integer, byte[]> fields() {
            Map<Integer, byte[]> fields = new HashMap<>();
            // Reads to the end of the buffer, so it only suits a Reader that holds nothing but the
            // field block. A repeated field octet keeps its last value.
            while (p < b.length) {
                int field = octet();
                fields.put(field, value());
            }
            return fields;
        }
    }
}
