/*
 * Sends one MMS made of a SMIL layout, a text part and a JPEG image through the platform
 * SmsManager, and reports whether the request was accepted as a SendResult. sendMms checks the
 * SEND_SMS permission and the messaging feature, then reads the image. It has buildSendReqPdu fill
 * a header map and a three-part body and encode them into PDU bytes. saveToCacheUri writes those
 * bytes to a cache file and derives its content URI, and grantUriToInstalledPackages opens that
 * URI for reading before the bytes are handed to the chosen subscription's SmsManager. The final
 * send outcome arrives later at MmsSentReceiver through a broadcast PendingIntent.
 */
package app.calllog;

import providers.ProviderConfig;

import callbacks.PartInitializerImpl;

import content.PduBody;

import pdu.SettingsStore;

import text.StringExtKt;

import text.TextCharsets;

import requests.PaymentRepository;

import errors.InvalidHeaderValueException;

import pdu.BufferStack;

import pdu.EncodedStringValue;

import pdu.MmsPart;

import pdu.PduComposer;

import measure.LengthCounter;

import kotlin.jvm.internal.Intrinsics;

import permissions.PermissionCheck;

import media.FlowCollectors;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.example.callbacksms.sms.MmsSentReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import collections.ArrayUtils;

import sets.PackageSet;

import coroutines.CoroutineUtils;

import functions.PartInitializer;

// 이미지+문구 1장을 MMS로 보낸다. 발신 경로는 기본 문자 회선 또는 특정 SIM.
public final class MmsSender {

    public static final MmsSender instance = new MmsSender();

    /**
     * A negative subId means "use the default SMS subscription", and a blank sendPath means the
     * route label is derived from the subscription. Null arguments throw before the try block.
     * After those checks, every failure, thrown or reported as null, comes back as a SendResult
     * with success false instead of an exception.
     */
    public final SendResult sendMms(Context context, String destination, String text, Uri imageUri, int subId, String sendPath) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(imageUri, "imageUri");
        // Any result other than 0 counts as not granted, so the method stops before reading the
        // image or writing a file.
        if (PermissionCheck.checkSelfPermission(context, "android.permission.SEND_SMS") != 0) {
            return new SendResult(false, "MMS 발송 권한이 허용되지 않았습니다.");
        }
        if (!context.getPackageManager().hasSystemFeature("android.hardware.telephony.messaging")) {
            return new SendResult(false, "이 기기는 MMS 발송 기능을 지원하지 않습니다.");
        }
        try {
            byte[] imageBytes = FlowCollectors.readBytes(context, imageUri);
            if (imageBytes == null) {
                return new SendResult(false, "첨부 이미지를 읽을 수 없습니다.");
            }
            // A null return means the composer found a required header or part field missing. An
            // exception thrown while composing is handled by the catch below.
            byte[] pduBytes = buildSendReqPdu(context, destination, text, imageBytes);
            if (pduBytes == null) {
                return new SendResult(false, "MMS 본문 생성에 실패했습니다.");
            }
            Uri saveToCacheUri = saveToCacheUri(context, pduBytes);
            // Access is granted before sendMultimediaMessage, because the messaging service reads
            // the PDU from this content URI in another process.
            grantUriToInstalledPackages(context, saveToCacheUri);
            String routeLabel;
            if (StringExtKt.isBlank(sendPath)) {
                // For example, with subId -1 and a default SMS subscription of 2, the label is
                // "SIM 구독 2". If the default lookup also returns a negative value, the generic
                // default-line label is used.
                int labelSubId = subId >= 0 ? subId : SubscriptionManager.getDefaultSmsSubscriptionId();
                routeLabel = labelSubId >= 0 ? "SIM 구독 " + labelSubId : "기본 문자 회선";
            } else {
                routeLabel = sendPath;
            }
            // The millisecond clock, truncated to int, is the request code, so sends made at
            // different moments get distinct PendingIntents instead of updating one shared intent.
            int currentTimeMillis = (int) System.currentTimeMillis();
            Intent intent = new Intent(context, MmsSentReceiver.class);
            intent.setAction("com.example.callbacksms.action.MMS_SENT");
            intent.putExtra("destination", destination);
            intent.putExtra("route_label", routeLabel);
            // The extra flag bit is added only on API 31 and above. The other bit is always set.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, currentTimeMillis, intent, (Build.VERSION.SDK_INT >= 31 ? 33554432 : 0) | 134217728);
            // After this step subId stays negative only when no default SMS subscription exists.
            // In that case the manager comes from the system service on API 31+ or from getDefault
            // on older releases.
            if (subId < 0) {
                subId = SubscriptionManager.getDefaultSmsSubscriptionId();
            }
            SmsManager manager = subId >= 0
                    ? SmsManager.getSmsManagerForSubscriptionId(subId)
                    : (Build.VERSION.SDK_INT >= 31
                            ? (SmsManager) context.getSystemService(SmsManager.class)
                            : SmsManager.getDefault());
            Intrinsics.checkNotNull(manager);
            // The null location and config arguments leave it to the service to decide where the
            // PDU goes and which settings apply.
            manager.sendMultimediaMessage(context, saveToCacheUri, null, null, broadcast);
            // Success here only means the request was handed to the platform. Delivery status
            // reaches MmsSentReceiver with the destination and route label extras.
            return new SendResult(true, "MMS 발송 요청 완료 (" + routeLabel + ")");
        } catch (Throwable th) {
            String localizedMessage = th.getLocalizedMessage();
            if (localizedMessage == null) {
                localizedMessage = "MMS 발송 요청 중 오류가 발생했습니다.";
            }
            return new SendResult(false, localizedMessage);
        }
    }

    /**
     * Builds a send request in two parts: a header map reached both through settingsStore and
     * directly through hashMap, and a PduBody of three parts. It then encodes them with
     * PduComposer. Returns null when a required header, content type or part field is missing.
     */
    public final byte[] buildSendReqPdu(Context context, String destination, String text, byte[] image) throws InvalidHeaderValueException {
        PaymentRepository pduHeaders = new PaymentRepository(8, false);
        pduHeaders.headers = null;
        SettingsStore settingsStore = new SettingsStore('\0', 10);
        settingsStore.delegate = null;
        HashMap hashMap = new HashMap();
        // hashMap is kept as a local so that later code can put the recipient list and date
        // straight into the same map that settingsStore wraps, bypassing the typed setters.
        settingsStore.delegate = hashMap;
        pduHeaders.headers = settingsStore;
        try {
            settingsStore.putOctetField(128, 140);
            settingsStore.putOctetField(18, 141);
            settingsStore.putBytesField(132, "application/vnd.wap.multipart.related".getBytes());
            settingsStore.putHeaderField(new EncodedStringValue(106, "insert-address-token".getBytes()), 137);
            // The transaction ID is "T" followed by the hex clock value. For example, 4096 ms
            // gives "T1000". The encoder below throws if this key is absent.
            settingsStore.putBytesField(152, ("T" + Long.toHexString(System.currentTimeMillis())).getBytes());
        } catch (InvalidHeaderValueException e) {
            Log.e("SendReq", "Unexpected InvalidHeaderValueException.", e);
            throw new RuntimeException(e);
        }
        EncodedStringValue recipient = new EncodedStringValue(destination);
        // Recipients are stored as a list under key 151. An existing list is extended rather than
        // replaced, so a second put would add a second address.
        ArrayList arrayList = (ArrayList) hashMap.get(151);
        if (arrayList == null) {
            arrayList = new ArrayList();
        }
        arrayList.add(recipient);
        hashMap.put(151, arrayList);
        settingsStore.putHeaderField(new EncodedStringValue("샘플상사 콜백문자"), 150);
        // The date is stored in whole seconds. For example, 1234567 ms becomes 1234.
        hashMap.put(133, Long.valueOf(System.currentTimeMillis() / 1000));
        settingsStore.putOctetField(129, 143);
        // The body's part vector and lookup maps are all reset to fresh empty containers before
        // any addPart call.
        PduBody pduBody = new PduBody(0);
        pduBody.parts = null;
        pduBody.byContentId = null;
        pduBody.byLocation = null;
        pduBody.byName = null;
        pduBody.byFileName = null;
        pduBody.parts = new Vector();
        pduBody.byContentId = new HashMap();
        pduBody.byLocation = new HashMap();
        pduBody.byName = new HashMap();
        pduBody.byFileName = new HashMap();
        pduHeaders.body = pduBody;
        // SMIL 레이아웃, 문구, 이미지 세 파트
        byte[] bytes = "<smil>\n<head><layout><root-layout width=\"960px\" height=\"1280px\"/><region id=\"Image\" left=\"0\" top=\"0\" width=\"960px\" height=\"900px\"/><region id=\"Text\" left=\"0\" top=\"900px\" width=\"960px\" height=\"380px\"/></layout></head>\n<body><par dur=\"5000ms\"><img src=\"image.jpg\" region=\"Image\"/><text src=\"text.txt\" region=\"Text\"/></par></body>\n</smil>".getBytes(TextCharsets.utf8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // The SMIL part must be added first. The encoder takes the start and type parameters of
        // the multipart content type from part 0. The SMIL's image.jpg and text.txt sources match
        // the file names given to the other two parts.
        pduBody.addPart(buildMmsPart("application/smil", "smil.xml", bytes, "smil", new PartInitializerImpl(14)));
        byte[] bytes2 = text.getBytes(TextCharsets.utf8);
        Intrinsics.checkNotNullExpressionValue(bytes2, "getBytes(...)");
        pduBody.addPart(buildMmsPart("text/plain", "text.txt", bytes2, "text", new PartInitializerImpl(13)));
        pduBody.addPart(buildMmsPart("image/jpeg", "image.jpg", image, "image", new PartInitializerImpl(14)));

        // 구성한 요청을 PDU 바이트로 인코딩
        PduComposer pduComposer = new PduComposer(context, pduHeaders);
        // Only 128 and 132 reach the general encoder after this block. 135, 131 and 133 write
        // short fixed header sets and return early, and any other value returns null.
        int messageType = settingsStore.getOctetField(140);
        if (messageType != 128) {
            if (messageType == 135) {
                // The output stream is created lazily and the write position reset, so the
                // composer starts from an empty buffer.
                if (pduComposer.out == null) {
                    pduComposer.out = new ByteArrayOutputStream();
                    pduComposer.position = 0;
                }
                pduComposer.append(140);
                pduComposer.append(135);
                // Each of these headers must encode with result 0. Header 133 is optional and its
                // result is ignored.
                if (pduComposer.appendHeader(141) == 0 && pduComposer.appendHeader(139) == 0 && pduComposer.appendHeader(151) == 0 && pduComposer.appendHeader(137) == 0) {
                    pduComposer.appendHeader(133);
                    if (pduComposer.appendHeader(155) == 0) {
                        return pduComposer.out.toByteArray();
                    }
                }
                return null;
            }
            switch (messageType) {
                case 131: {
                    if (pduComposer.out == null) {
                        pduComposer.out = new ByteArrayOutputStream();
                        pduComposer.position = 0;
                    }
                    pduComposer.append(140);
                    pduComposer.append(131);
                    if (pduComposer.appendHeader(152) != 0 || pduComposer.appendHeader(141) != 0 || pduComposer.appendHeader(149) != 0) {
                        return null;
                    }
                    pduComposer.appendHeader(145);
                    return pduComposer.out.toByteArray();
                }
                case 132:
                    break;
                case 133: {
                    if (pduComposer.out == null) {
                        pduComposer.out = new ByteArrayOutputStream();
                        pduComposer.position = 0;
                    }
                    pduComposer.append(140);
                    pduComposer.append(133);
                    if (pduComposer.appendHeader(152) != 0 || pduComposer.appendHeader(141) != 0) {
                        return null;
                    }
                    pduComposer.appendHeader(145);
                    return pduComposer.out.toByteArray();
                }
                default:
                    return null;
            }
        }
        if (pduComposer.out == null) {
            pduComposer.out = new ByteArrayOutputStream();
            pduComposer.position = 0;
        }
        pduComposer.append(140);
        pduComposer.append(messageType);
        pduComposer.append(152);
        // The transaction ID is read straight from the composer's header map. A missing one throws
        // rather than returning null.
        SettingsStore composerHeaders = pduComposer.headers;
        byte[] transactionId = (byte[]) ((HashMap) composerHeaders.delegate).get(152);
        if (transactionId == null) {
            throw new IllegalArgumentException("Transaction-ID is null.");
        }
        pduComposer.appendText(transactionId);
        // failed becomes false only at the end of the labelled block. Every break encode leaves it
        // true, so the method returns null.
        boolean failed = true;
        encode:
        if (pduComposer.appendHeader(141) == 0) {
            pduComposer.appendHeader(133);
            // Headers 141 and 137 are required. 133 is written when present but its result is not
            // checked.
            if (pduComposer.appendHeader(137) == 0) {
                // 수신자 헤더(151, 130, 129) 중 하나라도 있어야 한다
                boolean hasRecipient = pduComposer.appendHeader(151) != 1;
                hasRecipient = pduComposer.appendHeader(130) != 1 || hasRecipient;
                hasRecipient = pduComposer.appendHeader(129) != 1 || hasRecipient;
                if (hasRecipient) {
                    // These headers are optional, and their results are ignored.
                    pduComposer.appendHeader(150);
                    pduComposer.appendHeader(138);
                    pduComposer.appendHeader(136);
                    pduComposer.appendHeader(143);
                    pduComposer.appendHeader(134);
                    pduComposer.appendHeader(144);
                    if (messageType == 132) {
                        pduComposer.appendHeader(153);
                        pduComposer.appendHeader(154);
                    }
                    // The content type value is written into a fresh buffer so that its length can
                    // be measured and written in front of it.
                    pduComposer.append(132);
                    BufferStack stack = pduComposer.stack;
                    stack.newBuffer();
                    LengthCounter contentTypeMark = stack.mark();
                    String contentType = new String((byte[]) ((HashMap) composerHeaders.delegate).get(Integer.valueOf(132)));
                    HashMap contentTypes = PduComposer.contentTypes;
                    Integer contentTypeCode = (Integer) contentTypes.get(contentType);
                    // If the body content type is not in the composer's table, encoding ends with
                    // failed still true and the method returns null.
                    if (contentTypeCode != null) {
                        pduComposer.appendShortInteger(contentTypeCode);
                        if (messageType == 132) {
                            throw new ClassCastException();
                        }
                        PduBody composedBody = (PduBody) pduHeaders.body;
                        Vector parts;
                        if (composedBody != null && (parts = (Vector) composedBody.parts).size() != 0) {
                            try {
                                MmsPart firstPart = (MmsPart) ((Vector) composedBody.parts).get(0);
                                // The first part's Content-Id becomes the start parameter, wrapped
                                // in angle brackets when it lacks them. For example, "smil"
                                // becomes "<smil>". buildMmsPart already brackets it, so the first
                                // branch is taken for these parts.
                                byte[] startId = (byte[]) firstPart.headers.get(192);
                                if (startId != null) {
                                    pduComposer.append(138);
                                    if (60 == startId[0] && 62 == startId[startId.length - 1]) {
                                        pduComposer.appendText(startId);
                                    } else {
                                        pduComposer.appendText(("<" + new String(startId) + ">").getBytes());
                                    }
                                }
                                // The type parameter repeats the first part's content type, which
                                // is "application/smil" here.
                                pduComposer.append(137);
                                pduComposer.appendText((byte[]) firstPart.headers.get(145));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            // The length measured from contentTypeMark is written after pop, and
                            // copy then appends the buffered content type after that length
                            // prefix.
                            int contentTypeLength = contentTypeMark.getLength();
                            stack.pop();
                            pduComposer.appendValueLength(contentTypeLength);
                            stack.copy();
                            // 파트 수, 이어서 각 파트의 헤더와 데이터
                            int size = parts.size();
                            // The part count comes first as a uintvar. It is 3 for the message
                            // built above.
                            pduComposer.appendUintvar(size);
                            for (int i = 0; i < size; i++) {
                                MmsPart part = (MmsPart) ((Vector) composedBody.parts).get(i);
                                // Two nested buffers are opened. partMark measures the whole part,
                                // and headerMark measures only the content-type section, so each
                                // can get its own length prefix.
                                stack.newBuffer();
                                LengthCounter partMark = stack.mark();
                                stack.newBuffer();
                                LengthCounter headerMark = stack.mark();
                                byte[] partType = (byte[]) part.headers.get(145);
                                if (partType == null) {
                                    // A part without a content type aborts encoding, which returns
                                    // null.
                                    break encode;
                                }
                                // Known types are encoded as a short integer code, and unknown
                                // ones as text.
                                Integer partTypeCode = (Integer) contentTypes.get(new String(partType));
                                if (partTypeCode == null) {
                                    pduComposer.appendText(partType);
                                } else {
                                    pduComposer.appendShortInteger(partTypeCode);
                                }
                                // The name falls back from key 151 to 152 to 142. buildMmsPart
                                // sets all three to the file name, so 151 wins here.
                                byte[] partName = (byte[]) part.headers.get(151);
                                if (partName == null) {
                                    partName = (byte[]) part.headers.get(152);
                                    if (partName == null) {
                                        partName = (byte[]) part.headers.get(142);
                                        if (partName == null) {
                                            break encode;
                                        }
                                    }
                                }
                                pduComposer.append(133);
                                pduComposer.appendText(partName);
                                Integer charset = (Integer) part.headers.get(129);
                                int charsetValue;
                                if (charset == null) {
                                    charsetValue = 0;
                                } else {
                                    charsetValue = charset;
                                }
                                // The charset is written only when it is non-zero. A missing key
                                // counts as 0.
                                if (charsetValue != 0) {
                                    pduComposer.append(129);
                                    pduComposer.appendShortInteger(charsetValue);
                                }
                                // The content-type section length is prefixed in the same
                                // pop/length/copy pattern used for the body content type.
                                int headerLength = headerMark.getLength();
                                stack.pop();
                                pduComposer.appendValueLength(headerLength);
                                stack.copy();
                                byte[] contentId = (byte[]) part.headers.get(192);
                                if (contentId != null) {
                                    pduComposer.append(192);
                                    // The Content-Id is written after a 34 marker byte and ended
                                    // with a 0 byte. It is wrapped in angle brackets first if they
                                    // are missing.
                                    if (60 == contentId[0] && 62 == contentId[contentId.length - 1]) {
                                        pduComposer.append(34);
                                        int length = contentId.length;
                                        pduComposer.out.write(contentId, 0, length);
                                        pduComposer.position += length;
                                        pduComposer.append(0);
                                    } else {
                                        byte[] bracketed = ("<" + new String(contentId) + ">").getBytes();
                                        pduComposer.append(34);
                                        int length = bracketed.length;
                                        pduComposer.out.write(bracketed, 0, length);
                                        pduComposer.position += length;
                                        pduComposer.append(0);
                                    }
                                }
                                byte[] location = (byte[]) part.headers.get(142);
                                if (location != null) {
                                    pduComposer.append(142);
                                    pduComposer.appendText(location);
                                }
                                // headerEnd is the number of header bytes written into the part
                                // buffer so far. Everything written after it is part data.
                                int headerEnd = partMark.getLength();
                                // The data is copied before writing, so the bytes written are a
                                // snapshot of part.data.
                                byte[] partData = part.data;
                                byte[] dataCopy;
                                if (partData == null) {
                                    dataCopy = null;
                                } else {
                                    dataCopy = new byte[partData.length];
                                    System.arraycopy(partData, 0, dataCopy, 0, partData.length);
                                }
                                int dataLength;
                                if (dataCopy == null) {
                                    InputStream stream = null;
                                    try {
                                        byte[] buffer = new byte[1024];
                                        stream = pduComposer.resolver.openInputStream(null);
                                        dataLength = 0;
                                        while (true) {
                                            int read = stream.read(buffer);
                                            if (read == -1) {
                                                break;
                                            }
                                            pduComposer.out.write(buffer, 0, read);
                                            pduComposer.position += read;
                                            dataLength += read;
                                        }
                                    } catch (IOException | RuntimeException e) {
                                        break encode;
                                    } finally {
                                        if (stream != null) {
                                            try {
                                                stream.close();
                                            } catch (IOException ignored) {
                                            }
                                        }
                                    }
                                } else {
                                    int length = dataCopy.length;
                                    pduComposer.out.write(dataCopy, 0, length);
                                    pduComposer.position += length;
                                    dataLength = dataCopy.length;
                                }
                                // The bytes the part buffer gained after headerEnd must equal the
                                // data written. Any mismatch means the buffer bookkeeping has
                                // diverged.
                                if (dataLength != partMark.getLength() - headerEnd) {
                                    throw new RuntimeException("BUG: Length correctness check failed");
                                }
                                // The header length and data length go in front of the buffered
                                // part as two uintvars, then copy appends the headers and data.
                                stack.pop();
                                pduComposer.appendUintvar(headerEnd);
                                pduComposer.appendUintvar(dataLength);
                                stack.copy();
                            }
                        } else {
                            // An empty or missing body encodes a part count of 0 and closes the
                            // open content-type buffer.
                            pduComposer.appendUintvar(0L);
                            stack.pop();
                            stack.copy();
                        }
                        failed = false;
                    }
                }
            }
        }
        if (failed) {
            return null;
        }
        return pduComposer.out.toByteArray();
    }

    /**
     * Fills a part's header map with the content type under 145 and the file name under 142, 151
     * and 152. The Content-Id goes under 192. All are encoded as US-ASCII, so characters outside
     * ASCII become replacement bytes. partInitializer runs last and sees the finished headers and
     * data.
     */
    public static MmsPart buildMmsPart(String contentType, String fileName, byte[] data, String contentId, PartInitializer partInitializer) {
        MmsPart mmsPart = new MmsPart();
        mmsPart.headers = null;
        mmsPart.data = null;
        HashMap hashMap = new HashMap();
        mmsPart.headers = hashMap;
        Charset charset = Charset.forName("US-ASCII");
        Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
        byte[] bytes = contentType.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        hashMap.put(145, bytes);
        Charset charset2 = Charset.forName("US-ASCII");
        Intrinsics.checkNotNullExpressionValue(charset2, "forName(...)");
        byte[] bytes2 = fileName.getBytes(charset2);
        Intrinsics.checkNotNullExpressionValue(bytes2, "getBytes(...)");
        hashMap.put(142, bytes2);
        Charset charset3 = Charset.forName("US-ASCII");
        Intrinsics.checkNotNullExpressionValue(charset3, "forName(...)");
        byte[] bytes3 = fileName.getBytes(charset3);
        Intrinsics.checkNotNullExpressionValue(bytes3, "getBytes(...)");
        hashMap.put(151, bytes3);
        Charset charset4 = Charset.forName("US-ASCII");
        Intrinsics.checkNotNullExpressionValue(charset4, "forName(...)");
        byte[] bytes4 = fileName.getBytes(charset4);
        Intrinsics.checkNotNullExpressionValue(bytes4, "getBytes(...)");
        hashMap.put(152, bytes4);
        Charset charset5 = Charset.forName("US-ASCII");
        Intrinsics.checkNotNullExpressionValue(charset5, "forName(...)");
        byte[] bytes5 = contentId.getBytes(charset5);
        Intrinsics.checkNotNullExpressionValue(bytes5, "getBytes(...)");
        // An empty Content-Id throws IllegalArgumentException, which sendMms turns into a failed
        // result.
        if (bytes5.length == 0) {
            throw new IllegalArgumentException("Content-Id may not be null or empty.");
        }
        // Brackets are added unless the id has at least two bytes and already starts with '<' and
        // ends with '>'. For example, "image" becomes "<image>" and "<a>" is kept as is. A lone
        // "<" becomes "<<>".
        if (bytes5.length <= 1 || !((char) bytes5[0] == '<' && (char) bytes5[bytes5.length - 1] == '>')) {
            byte[] bracketed = new byte[bytes5.length + 2];
            bracketed[0] = 60;
            bracketed[bytes5.length + 1] = 62;
            System.arraycopy(bytes5, 0, bracketed, 1, bytes5.length);
            hashMap.put(192, bracketed);
        } else {
            hashMap.put(192, bytes5);
        }
        // The data is copied, so later changes to the caller's array do not alter the part.
        byte[] dataCopy = new byte[data.length];
        System.arraycopy(data, 0, dataCopy, 0, data.length);
        mmsPart.data = dataCopy;
        partInitializer.invoke(mmsPart);
        return mmsPart;
    }

    /**
     * Grants read access on uri to a fixed list of package names plus every installed package
     * flagged as a system app. Failures while listing packages are passed to
     * CoroutineUtils.toFailure and ignored. So is a failure on each single grant, so one bad
     * package does not stop the rest.
     */
    public static void grantUriToInstalledPackages(Context context, Uri uri) {
        PackageSet packageSet = new PackageSet();
        packageSet.addAll(ArrayUtils.asList(new String[]{"android", "com.android.phone", "com.android.providers.telephony", "com.android.mms", "com.android.mms.service", "com.samsung.android.messaging", "com.samsung.android.mms", "com.google.android.apps.messaging", "com.skt.prod.dialer"}));
        try {
            Iterable installedPackages = context.getPackageManager().getInstalledPackages(1048576);
            Intrinsics.checkNotNullExpressionValue(installedPackages, "getInstalledPackages(...)");
            Iterator it = installedPackages.iterator();
            while (it.hasNext()) {
                PackageInfo packageInfo = (PackageInfo) it.next();
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // Packages without ApplicationInfo, or without the system flag, are skipped.
                if (appInfo == null || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    continue;
                }
                String packageName = packageInfo.packageName;
                Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                packageSet.add(packageName);
            }
        } catch (Throwable th) {
            CoroutineUtils.toFailure(th);
        }
        Iterator it2 = CoroutineUtils.build(packageSet).iterator();
        while (it2.hasNext()) {
            String target = (String) it2.next();
            try {
                // Mode 1 is the only permission bit requested for each package.
                context.grantUriPermission(target, uri, 1);
            } catch (Throwable th2) {
                CoroutineUtils.toFailure(th2);
            }
        }
    }

    /**
     * Writes the PDU to cache/mms/callback-<millis>.pdu and builds its content URI under the
     * authority "<package>.fileprovider". The provider config must have a root that contains this
     * file, or IllegalArgumentException is thrown.
     */
    public static Uri saveToCacheUri(Context context, byte[] pdu) {
        File file = new File(context.getCacheDir(), "mms");
        // mkdirs is harmless when the directory already exists, and the file write below depends
        // on the directory being there.
        file.mkdirs();
        File file2 = new File(file, "callback-" + System.currentTimeMillis() + ".pdu");
        CoroutineUtils.writeBytes(file2, pdu);
        ProviderConfig providerConfig = FileProvider.c(context, context.getPackageName() + ".fileprovider");
        try {
            String canonicalPath = file2.getCanonicalPath();
            Map.Entry entry = null;
            for (Map.Entry entry2 : (Set<Map.Entry>) providerConfig.roots.entrySet()) {
                String path = ((File) entry2.getValue()).getPath();
                // The matching root with the longest path wins. For example, if roots "/c" and
                // "/c/mms" both contain the file, "/c/mms" is chosen.
                if (FileProvider.a(canonicalPath).startsWith(FileProvider.a(path) + "/") && (entry == null || path.length() > ((File) entry.getValue()).getPath().length())) {
                    entry = entry2;
                }
            }
            if (entry == null) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + canonicalPath);
            }
            String path2 = ((File) entry.getValue()).getPath();
            // For example, with root key "r" at "/c" and file "/c/mms/callback-5.pdu", the path
            // has no trailing slash, so substring(3) gives "mms/callback-5.pdu" and the encoded
            // path is "r/mms/callback-5.pdu".
            String substring = path2.endsWith("/") ? canonicalPath.substring(path2.length()) : canonicalPath.substring(path2.length() + 1);
            String encode = Uri.encode((String) entry.getKey());
            // Slashes are kept unencoded, so the relative directory structure survives in the URI
            // path.
            String encode2 = Uri.encode(substring, "/");
            String encodedPath = encode + "/" + encode2;
            Uri build = new Uri.Builder().scheme("content").authority(providerConfig.authority).encodedPath(encodedPath).build();
            Intrinsics.checkNotNullExpressionValue(build, "getUriForFile(...)");
            return build;
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file2);
        }
    }
}
