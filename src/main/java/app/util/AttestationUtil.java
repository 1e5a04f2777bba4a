/*
 * Helpers for attestation certificates. toPem renders a certificate as PEM text. parseAttestation
 * reads the certificate extension under the OID decoded into attestationOid, finds a JSON object
 * inside its raw bytes, and copies that object's data, code and timestamp into an AttestResult.
 * The OID and the three JSON key names are decoded once, when the class loads.
 */
package app.util;

import android.util.Base64;

import com.tencent.turingcam.oqKCa;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import org.json.JSONObject;

import of.AnalyticsConstants;

public abstract class AttestationUtil {
    public static final String attestationOid = AnalyticsConstants.decode(AnalyticsConstants.attestationOid);
    public static final String timestampKey = AnalyticsConstants.decode(AnalyticsConstants.timestampKey);
    public static final String dataKey = AnalyticsConstants.decode(AnalyticsConstants.dataKey);
    public static final String codeKey = AnalyticsConstants.decode(AnalyticsConstants.codeKey);

    /**
     * Encodes the DER bytes as unwrapped Base64, then writes them in 64-character lines between
     * the BEGIN and END markers. For example, a 1000-character body gives 15 full lines plus a
     * final line of 40.
     */
    public static String toPem(Certificate certificate) throws IOException, CertificateEncodingException {
        StringWriter stringWriter = new StringWriter();
        BufferedWriter bufferedWriter = new BufferedWriter(stringWriter);
        bufferedWriter.write("-----BEGIN CERTIFICATE-----");
        bufferedWriter.write("\n");

        // The Base64 body is written in lines of 64 characters.
        byte[] encoded = Base64.encode(certificate.getEncoded(), Base64.NO_WRAP);
        char[] lineChars = new char[64];
        int i = 0;
        while (i < encoded.length) {
            int offset = 0;
            // Stops at 64 characters or at the end of the data, so offset ends up as the length of
            // this line.
            while (offset != 64) {
                int index = i + offset;
                if (index >= encoded.length) {
                    break;
                }
                lineChars[offset] = (char) encoded[index];
                offset++;
            }
            bufferedWriter.write(lineChars, 0, offset);
            bufferedWriter.write("\n");
            i += 64;
        }
        bufferedWriter.write("-----END CERTIFICATE-----");
        bufferedWriter.write("\n");
        // Closing flushes the buffered text into stringWriter, which has to happen before toString
        // reads it.
        bufferedWriter.close();
        return stringWriter.toString();
    }

    /**
     * Throws if the extension is absent or empty. If no usable brace pair is found, attestResult
     * is left unchanged and no error is raised.
     */
    public static void parseAttestation(X509Certificate certificate, AttestResult attestResult) throws Exception {
        byte[] extensionValue = certificate.getExtensionValue(attestationOid);
        if (extensionValue == null || extensionValue.length == 0) {
            throw new Exception("Couldn't find the keystore attestation extension data.");
        }

        try {
            String open = "{";
            byte openBrace = open.getBytes()[0];
            String close = "}";
            byte closeBrace = close.getBytes()[0];
            int indexBegin = 0;
            int indexEnd = 0;
            // Finds the last '{' and the last '}' and parses the bytes between them as JSON.
            for (int i = 0; i < extensionValue.length; i++) {
                if (extensionValue[i] == openBrace) {
                    indexBegin = i;
                } else if (extensionValue[i] == closeBrace) {
                    indexEnd = i;
                }
            }
            // The last '{' must lie past index 0 and before the last '}'. For braces at 5 and 40,
            // bytes 5 through 40 are copied, which is 36 bytes.
            if (indexBegin > 0 && indexBegin < indexEnd) {
                byte[] jsonBytes = new byte[(indexEnd - indexBegin) + 1];
                System.arraycopy(extensionValue, indexBegin, jsonBytes, 0, jsonBytes.length);
                String jsonText = new String(jsonBytes);
                JSONObject json = new JSONObject(jsonText);
                // A missing key or a wrong type makes JSONObject throw, and the catch below
                // rewraps that.
                attestResult.data = json.getString(dataKey);
                attestResult.code = json.getInt(codeKey);
                attestResult.timestamp = json.getLong(timestampKey);
            }
        } catch (Exception e) {
            // Any parse failure is rethrown as a plain Exception, with the original as its cause
            // and its message appended.
            throw new Exception(oqKCa.b("C").append(e.getMessage()).toString(), e);
        }
    }
}
