// Stand-in for the bank's mobile deposit (RDC) server, which can't be had: an HTTPS server on the loopback address
// with a certificate made when it starts (okhttp-tls). It sets rdc.server.url to its address and rdc.server.pin to
// its key's pin, which the app's RDC settings read. It reads the multipart forms of the deposit requests, checks
// their MAC, accepts a deposit or holds it for review by its amount, account type or a host's action id, refuses one
// it can't accept, and serves each member's history, receipts (PDF) and deletes from the deposits it was sent.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import okhttp3.CertificatePinner;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import submission.DepositAccount;

final class DepositRoutes {

    private static final double REVIEW_AMOUNT = 1000;
    private static final List<Map<String, String>> DEPOSITS = new ArrayList<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(7000);
    private static ServerSocket server;

    private DepositRoutes() {
    }

    static synchronized void start() throws IOException, GeneralSecurityException {
        if (server != null) {
            return;
        }
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(host).build();
        HandshakeCertificates tls = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(new KeyManager[]{tls.keyManager()}, null, null);
        server = context.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "rdc-server");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("rdc.server.url", "https://" + host + ":" + server.getLocalPort());
        System.setProperty("rdc.server.pin", CertificatePinner.pin(certificate.certificate()));
    }

    /** One HTTP/1.1 exchange on the connection, which is then closed. */
    private static void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String path = in.readLine().split(" ")[1];
            Map<String, String> headers = new HashMap<>();
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                headers.put(line.substring(0, line.indexOf(':')).toLowerCase(Locale.US), line.substring(line.indexOf(':') + 1).trim());
            }
            byte[] request = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            in.readFully(request);
            String type = "text/xml";
            byte[] body;
            synchronized (DEPOSITS) {
                Map<String, String> form = form(headers.get("content-type"), new String(request, StandardCharsets.UTF_8));
                if (path.startsWith("/rdc/receipt/")) {
                    type = "application/pdf";
                    body = receipt(find(path.replaceAll("\\D", "")));
                } else if (path.equals("/rdc/commit")) {
                    body = commit(form).getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/rdc/delete")) {
                    body = delete(form).getBytes(StandardCharsets.UTF_8);
                } else {
                    type = "application/json";
                    body = json(path, form).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
            OutputStream out = socket.getOutputStream();
            out.write(((body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + (body == null ? 0 : body.length) + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            if (body != null) {
                out.write(body);
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** The fields of a multipart/form-data body. */
    private static Map<String, String> form(String contentType, String text) {
        Map<String, String> fields = new HashMap<>();
        if (contentType != null && contentType.contains("boundary=")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            Matcher part = Pattern.compile("name=\"([^\"]*)\"\\r\\n\\r\\n(.*?)\\r\\n" + Pattern.quote(boundary), Pattern.DOTALL)
                    .matcher(text);
            while (part.find()) {
                fields.put(part.group(1), part.group(2));
            }
        }
        return fields;
    }

    /** The reason the signed request is refused, or null: a missing field, or a MAC that doesn't match. */
    private static String refusal(Map<String, String> form, String... required) {
        for (String field : required) {
            if (form.getOrDefault(field, "").isEmpty()) {
                return "<InputValidation>Missing " + field + "</InputValidation>";
            }
        }
        String mac = DepositAccount.mac(form.get("requestor") + "|" + form.get("session") + "|" + form.get("timestamp")
                + "|" + form.get("member") + "|" + form.get("account"));
        return mac.equals(form.get("MAC")) ? null : "<LoginValidation>The request's MAC does not match</LoginValidation>";
    }

    private static String commit(Map<String, String> form) {
        String refusal = refusal(form, "requestor", "session", "timestamp", "member", "account", "MAC", "amount", "deposit_id");
        double amount = refusal == null ? Double.parseDouble(form.get("amount")) : 0;
        if (refusal == null && amount <= 0) {
            refusal = "<InputValidation>The amount must be above zero</InputValidation>";
        }
        for (Map<String, String> d : DEPOSITS) {
            if (refusal == null && d.get("member").equals(form.get("member")) && d.get("clientId").equals(form.get("deposit_id"))) {
                refusal = "<PreProcessing>This deposit was already received</PreProcessing>";
            }
        }
        if (refusal != null) {
            return "<Response><SystemError>OK</SystemError>" + refusal + "</Response>";
        }
        boolean held = amount > REVIEW_AMOUNT || "2".equals(form.get("accountType")) || form.containsKey("actionId");
        Map<String, String> deposit = new HashMap<>();
        deposit.put("id", String.valueOf(NEXT_ID.incrementAndGet()));
        deposit.put("clientId", form.get("deposit_id"));
        deposit.put("member", form.get("member"));
        deposit.put("account", form.get("account"));
        deposit.put("amount", form.get("amount"));
        deposit.put("status", held ? "Held for Review" : "Accepted");
        deposit.put("date", LocalDate.now().toString());
        DEPOSITS.add(0, deposit);
        return "<Response><SystemError>OK</SystemError><LoginValidation>Passed</LoginValidation>"
                + "<PreProcessing>Passed</PreProcessing><InputValidation>Passed</InputValidation>"
                + "<DepositID>" + deposit.get("id") + "</DepositID><DepositDisposition>" + deposit.get("status")
                + "</DepositDisposition><DepositDispositionMessage>" + (held ? "A reviewer will look at this deposit."
                : "Funds available " + LocalDate.now().plusDays(1)) + "</DepositDispositionMessage></Response>";
    }

    /** Drops a held-for-review deposit of the member. */
    private static String delete(Map<String, String> form) {
        String refusal = refusal(form, "member", "MAC", "deposit_id");
        Map<String, String> deposit = refusal == null ? find(form.get("deposit_id")) : null;
        if (refusal == null && (deposit == null || !deposit.get("member").equals(form.get("member"))
                || !deposit.get("status").equals("Held for Review"))) {
            refusal = "<PreProcessing>No held deposit " + form.get("deposit_id") + "</PreProcessing>";
        }
        if (refusal != null) {
            return "<Response>" + refusal + "</Response>";
        }
        DEPOSITS.remove(deposit);
        return "<Response><Success>OK</Success></Response>";
    }

    /** The member's history, or the address of a deposit's receipt. */
    private static JsonObject json(String path, Map<String, String> form) {
        JsonObject reply = new JsonObject();
        String refusal = refusal(form, "member", "MAC");
        Map<String, String> deposit = find(form.getOrDefault("deposit_id", ""));
        if (refusal != null) {
            reply.addProperty("error", refusal.replaceAll("<[^>]+>", ""));
        } else if (path.equals("/rdc/history")) {
            JsonArray list = new JsonArray();
            for (Map<String, String> d : DEPOSITS) {
                if (d.get("member").equals(form.get("member"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Long.parseLong(d.get("id")));
                    item.addProperty("status", d.get("status"));
                    item.addProperty("date", d.get("date"));
                    item.addProperty("amount", Double.parseDouble(d.get("amount")));
                    item.addProperty("itemCount", 0);
                    list.add(item);
                }
            }
            reply.add("deposits", list);
        } else if (path.equals("/rdc/pdf") && deposit != null && deposit.get("member").equals(form.get("member"))) {
            reply.addProperty("URL", System.getProperty("rdc.server.url") + "/rdc/receipt/deposit_" + deposit.get("id") + ".pdf");
        } else {
            reply.addProperty("error", "No deposit " + form.get("deposit_id"));
        }
        return reply;
    }

    private static Map<String, String> find(String id) {
        for (Map<String, String> d : DEPOSITS) {
            if (d.get("id").equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** A one-page PDF that shows the deposit. */
    private static byte[] receipt(Map<String, String> deposit) {
        if (deposit == null) {
            return null;
        }
        String text = String.format(Locale.US, "Deposit %s: %s, $%s, %s", deposit.get("id"), deposit.get("status"),
                deposit.get("amount"), deposit.get("date"));
        String stream = "BT /F1 14 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
