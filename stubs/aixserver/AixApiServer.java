/*
 * Stand-in for the app's own server (<apiUrl>/aix-api/...), which can't be had here, and for the
 * object storage that the COS stand-in uploads to (<apiUrl>/cos/<bucket>/<key>: PUT stores, GET
 * returns the bytes). One small program on the JDK's com.sun.net.httpserver, on a loopback port;
 * it holds its state in memory, seeded from seed.json (and the draft videos it names) beside it. Each answer is the envelope
 * {code, msg, data}: "200" done, "401" token refused, "E10001" no such record, "E10002" bad request.
 * The temporary storage keys (a sign-in service), speech recognition, the text renderer and the
 * server-side video render are plain stand-ins.
 *
 * On its own: java -Daix.server.port=8080 -Daix.server.token=TOKEN aixserver.AixApiServer
 * From Java: AixApiServer.start(port, token) (port 0 takes a free one), then apiUrl() and
 * storageHost(), the value for the COS stand-in's setting "cos.host".
 */
package aixserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AixApiServer {
    /** Settings (Java system properties) read by main(). */
    private static final String PORT_SETTING = "aix.server.port";
    private static final String TOKEN_SETTING = "aix.server.token";
    /** The seed data file, under the working folder (the project's). */
    private static final String SEED = "stubs/aixserver/seed.json";
    /** The request header with the user's token (as AlivcOkHttpClient sends it). */
    private static final String TOKEN_HEADER = "token";
    static final String OK = "200";
    static final String TOKEN_ERROR = "401";
    static final String NOT_FOUND = "E10001";
    static final String BAD_REQUEST = "E10002";
    private static final String[] CARD_FIELDS = {"name", "infoOne", "infoTwo", "infoThree", "defaultFlg"};

    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final String token;
    private final JsonObject seed;
    private final String bucket;
    private final SecureRandom random = new SecureRandom();
    private long lastId = 1000;
    /** The account's computing power: none bought (only a test's own call sets it). */
    private volatile double computingPower;
    private final Map<String, JsonObject> drafts = new HashMap<>();
    private final Map<String, JsonObject> works = new HashMap<>();
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();
    private final Map<String, JsonObject> tasks = new HashMap<>();
    /** Issued temporary keys by secretId. */
    private final Map<String, JsonObject> keys = new HashMap<>();
    /** Stored objects by "<bucket>/<key>". */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    /** A refusal: its envelope code and message. */
    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private AixApiServer(int port, String token, JsonObject seed, Path folder) throws IOException {
        this.token = token;
        this.seed = seed;
        this.bucket = seed.get("bucketName").getAsString();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(threads);
        // the seed's media: template previews and music files, kept in the storage like uploads; then its drafts and works
        for (JsonElement template : seed.getAsJsonArray("templates")) {
            JsonElement content = template.getAsJsonObject().get("content");
            JsonObject first = content.isJsonArray() ? content.getAsJsonArray().get(0).getAsJsonObject() : content.getAsJsonObject();
            objects.put(bucket + "/tpl/" + id(template) + ".png", png(new int[][]{size(first)}, new int[]{color(first)}));
        }
        for (JsonElement music : seed.getAsJsonArray("music")) {
            objects.put(bucket + "/music/" + id(music) + ".wav", silentWav(music.getAsJsonObject().get("duration").getAsInt()));
        }
        for (JsonElement draft : seed.getAsJsonArray("drafts")) {
            JsonObject copy = draft.getAsJsonObject().deepCopy();
            // a draft's "video": a file beside the seed, kept in the storage, its URL the draft's
            // originalFileUrl while it awaits its captions (status "1"), else its fileUrl
            if (copy.has("video")) {
                String name = copy.remove("video").getAsString();
                objects.put(bucket + "/video/" + name, Files.readAllBytes(folder.resolve(name)));
                copy.addProperty("1".equals(text(copy, "status")) ? "originalFileUrl" : "fileUrl", storageHost() + "/" + bucket + "/video/" + name);
            }
            drafts.put(id(draft), copy);
        }
        for (JsonElement work : seed.getAsJsonArray("works")) {
            works.put(id(work), work.getAsJsonObject().deepCopy());
        }
        http.start();
    }

    public static AixApiServer start(int port, String token) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        return new AixApiServer(port, token, JsonParser.parseString(seed).getAsJsonObject(), Paths.get(SEED).toAbsolutePath().getParent());
    }

    public static void main(String[] args) throws IOException {
        Integer port = Integer.getInteger(PORT_SETTING);
        String token = System.getProperty(TOKEN_SETTING);
        if (port == null || token == null) {
            System.err.println("usage: java -D" + PORT_SETTING + "=PORT -D" + TOKEN_SETTING + "=TOKEN aixserver.AixApiServer");
            System.exit(2);
        }
        AixApiServer server = start(port, token);
        System.out.println("app server stand-in: apiUrl " + server.apiUrl() + ", storage " + server.storageHost());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What the app is given as its apiUrl. */
    public String apiUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    /** The object storage's base URL, for the COS stand-in's setting "cos.host". */
    public String storageHost() {
        return apiUrl() + "/cos";
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    /** The computing power the account has bought: for a test's own call alone (through TestServer). */
    void setComputingPower(double balance) {
        computingPower = balance;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("/cos/")) {
                storage(exchange, path.substring("/cos/".length()), body);
                return;
            }
            if (!token.equals(exchange.getRequestHeaders().getFirst(TOKEN_HEADER))) {
                reply(exchange, 401, TOKEN_ERROR, "token invalid, please sign in again", JsonNull.INSTANCE);
                return;
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonObject in = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            JsonElement data;
            synchronized (this) {
                // a copy: the state may change (a task finishing) while the answer is written
                data = route(path, query, in).deepCopy();
            }
            reply(exchange, 200, OK, "success", data);
        } catch (ApiError e) {
            reply(exchange, 200, e.code, e.getMessage(), JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            reply(exchange, 200, BAD_REQUEST, "bad request: " + e, JsonNull.INSTANCE);
        } finally {
            exchange.close();
        }
    }

    private JsonElement route(String path, Map<String, String> query, JsonObject in) {
        switch (path) {
            case "/aix-api/server/myDraft/getDetail":
                return find(drafts, query.get("id"), "draft");
            case "/aix-api/server/myDraft/update":
                return merge(find(drafts, text(in, "id"), "draft"), in);
            case "/aix-api/server/api/work/addWorks": {
                JsonObject work = in.deepCopy();
                work.addProperty("id", newId());
                works.put(id(work), work);
                return work;
            }
            case "/aix-api/server/api/work/update":
                return merge(find(works, text(in, "id"), "work"), in);
            case "/aix-api/server/apiNameplate/list": {
                List<JsonObject> newestFirst = new ArrayList<>(cards.values());
                Collections.reverse(newestFirst);
                return array(newestFirst);
            }
            case "/aix-api/server/apiNameplate/getDefault":
                for (JsonObject card : cards.values()) {
                    if (card.get("defaultFlg").getAsInt() == 1) {
                        return card;
                    }
                }
                return JsonNull.INSTANCE;
            case "/aix-api/server/apiNameplate/add": {
                if (text(in, "name").isEmpty()) {
                    throw new ApiError(BAD_REQUEST, "name is required");
                }
                JsonObject card = new JsonObject();
                card.addProperty("id", newId());
                card.addProperty("defaultFlg", 0);
                card.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                cards.put(id(card), card);
                return editCard(card, in);
            }
            case "/aix-api/server/apiNameplate/edit":
                return editCard(find(cards, text(in, "id"), "nameplate"), in);
            case "/aix-api/server/apiNameplate/remove":
                find(cards, query.get("id"), "nameplate");
                return cards.remove(query.get("id"));
            case "/aix-api/server/apiVideoTpl/list":
                return templates(query.get("type"));
            case "/aix-api/base/common/getDictByCategory": {
                JsonElement dict = seed.getAsJsonObject("dicts").get(String.valueOf(query.get("categoryCode")));
                return dict == null ? new JsonArray() : dict.deepCopy();
            }
            case "/aix-api/server/musicMaterials/page":
                return musicPage(in);
            case "/aix-api/server/file/getCredential2":
                return credential(text(in, "type"));
            case "/aix-api/server/computingRule/getComputingRule": {
                JsonElement rate = seed.getAsJsonObject("rates").get(text(in, "type"));
                if (rate == null) {
                    throw new ApiError(BAD_REQUEST, "no computing rule for type " + text(in, "type"));
                }
                JsonObject rule = new JsonObject();
                rule.addProperty("consume", rate.getAsDouble() * in.get("length").getAsDouble());
                rule.addProperty("computingPower", computingPower);
                return rule;
            }
            case "/aix-api/server/video/createCaptions":
                return captionTask(text(in, "path"), text(in, "url"), text(in, "picUrl"),
                        in.has("duration") ? in.get("duration").getAsLong() : 0);
            case "/aix-api/server/video/createExtractAudio":
                return captionTask("", query.getOrDefault("url", ""), "", -1);
            case "/aix-api/server/asynTask/getAsynTaskById":
                return find(tasks, query.get("id"), "task");
            case "/aix-api/server/video/getPreviewUrl": {
                JsonArray pictures = new JsonArray();
                for (JsonElement item : layers(in)) {
                    JsonObject layer = item.getAsJsonObject();
                    int[] size = size(layer);
                    JsonObject picture = picture(png(new int[][]{size}, new int[]{color(layer)}), size[0], size[1]);
                    picture.add("desc", layer.get("desc"));
                    picture.addProperty("x", layer.has("x") ? layer.get("x").getAsFloat() : 0f);
                    picture.addProperty("y", layer.has("y") ? layer.get("y").getAsFloat() : 0f);
                    pictures.add(picture);
                }
                return pictures;
            }
            case "/aix-api/server/video/getPreviewUrlForHighlight": {
                // one line: its segments side by side, each in its own style
                JsonArray segments = layers(in);
                if (segments.size() == 0) {
                    return JsonNull.INSTANCE;
                }
                int[][] sizes = new int[segments.size()][];
                int[] colors = new int[segments.size()];
                int width = 0;
                int height = 0;
                for (int i = 0; i < sizes.length; i++) {
                    sizes[i] = size(segments.get(i).getAsJsonObject());
                    colors[i] = color(segments.get(i).getAsJsonObject());
                    width += sizes[i][0];
                    height = Math.max(height, sizes[i][1]);
                }
                return picture(png(sizes, colors), width, height);
            }
            case "/aix-api/server/video/createVideoClips": {
                JsonObject draft = find(drafts, query.get("id"), "draft");
                // the render is a plain stand-in: the draft is marked made
                draft.addProperty("status", "8");
                return draft;
            }
            default:
                throw new ApiError("404", "no such endpoint: " + path);
        }
    }

    private String newId() {
        return String.valueOf(++lastId);
    }

    private static String id(JsonElement record) {
        return record.getAsJsonObject().get("id").getAsString();
    }

    private static String text(JsonObject in, String name) {
        JsonElement value = in.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject find(Map<String, JsonObject> records, String id, String what) {
        JsonObject record = records.get(id);
        if (record == null) {
            throw new ApiError(NOT_FOUND, "no such " + what + ": " + id);
        }
        return record;
    }

    /** A partial update: the fields sent replace those kept. */
    private static JsonObject merge(JsonObject record, JsonObject in) {
        for (Map.Entry<String, JsonElement> field : in.entrySet()) {
            if (!field.getKey().equals("id") && !field.getValue().isJsonNull()) {
                record.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        return record;
    }

    /** Takes the card's fields sent; a card made the default is the only one. */
    private JsonObject editCard(JsonObject card, JsonObject in) {
        for (String name : CARD_FIELDS) {
            if (in.has(name) && !in.get(name).isJsonNull()) {
                card.add(name, in.get(name).deepCopy());
            }
        }
        if (card.get("defaultFlg").getAsInt() == 1) {
            for (JsonObject other : cards.values()) {
                if (other != card) {
                    other.addProperty("defaultFlg", 0);
                }
            }
        }
        return card;
    }

    private static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        records.forEach(array::add);
        return array;
    }

    /** The templates of a type; content is given as JSON text, as the app stores it. */
    private JsonArray templates(String type) {
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("templates")) {
            JsonObject template = element.getAsJsonObject();
            if (template.get("type").getAsString().equals(type)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("id", id(template));
                answer.addProperty("picUrl", storageHost() + "/" + bucket + "/tpl/" + id(template) + ".png");
                answer.addProperty("content", template.get("content").toString());
                list.add(answer);
            }
        }
        return list;
    }

    /** The materials of musicStyle ("" for all) whose name holds musicName, one page of them. */
    private JsonObject musicPage(JsonObject in) {
        String style = text(in, "musicStyle");
        String name = text(in, "musicName");
        int page = Math.max(1, in.has("page") ? in.get("page").getAsInt() : 1);
        int pageSize = Math.max(1, in.has("pageSize") ? in.get("pageSize").getAsInt() : 20);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("music")) {
            JsonObject music = element.getAsJsonObject();
            if ((style.isEmpty() || style.equals(text(music, "musicStyle"))) && text(music, "name").contains(name)) {
                JsonObject hit = music.deepCopy();
                hit.addProperty("fileUrl", storageHost() + "/" + bucket + "/music/" + id(music) + ".wav");
                hits.add(hit);
            }
        }
        int totalPage = Math.max(1, (hits.size() + pageSize - 1) / pageSize);
        int from = Math.min(hits.size(), (page - 1) * pageSize);
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalPage", totalPage);
        data.addProperty("totalSize", hits.size());
        data.add("resultList", array(hits.subList(from, Math.min(hits.size(), from + pageSize))));
        data.addProperty("nextPage", page < totalPage ? page + 1 : page);
        return data;
    }

    /** Temporary keys for uploads of a type, valid 30 minutes, and where such files go. */
    private JsonObject credential(String type) {
        JsonElement path = seed.getAsJsonObject("paths").get(type);
        if (path == null) {
            throw new ApiError(BAD_REQUEST, "no upload type " + type);
        }
        JsonObject key = new JsonObject();
        key.addProperty("secretId", "AKID" + randomHex(16));
        key.addProperty("secretKey", randomHex(20));
        key.addProperty("sessionToken", randomHex(32));
        key.addProperty("expiredTime", System.currentTimeMillis() / 1000 + 1800);
        key.addProperty("clientConfigName", seed.get("region").getAsString());
        key.addProperty("bucketName", bucket);
        key.add("path", path);
        keys.put(text(key, "secretId"), key);
        return key;
    }

    private String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * A draft for the video and a task that recognises its speech: executeStatus "1" while it
     * runs, then "2" with content = the draft's id, or "3" when it hears none. data is the task.
     */
    private JsonObject captionTask(String path, String url, String picUrl, long duration) {
        JsonObject draft = new JsonObject();
        draft.addProperty("id", newId());
        draft.addProperty("status", "1");
        draft.addProperty("originalFilePath", path);
        draft.addProperty("originalFileUrl", url);
        draft.addProperty("picUrl", picUrl);
        drafts.put(id(draft), draft);
        JsonObject task = new JsonObject();
        task.addProperty("id", newId());
        task.addProperty("executeStatus", "1");
        tasks.put(id(task), task);
        threads.execute(() -> {
            JsonArray captions = recognise(duration);
            synchronized (this) {
                draft.addProperty("originalCaptions", captions.toString());
                task.addProperty("executeStatus", captions.size() > 0 ? "2" : "3");
                task.addProperty("content", id(draft));
            }
        });
        return task;
    }

    /**
     * Stand-in speech recognition: one caption row per 3 s of the video (a video of unknown
     * length, -1, counts as 3 s; one of no length has none), each row's characters as its words,
     * spread over its time.
     */
    private static JsonArray recognise(long duration) {
        long length = duration < 0 ? 3000 : duration;
        int rows = (int) ((length + 2999) / 3000);
        JsonArray captions = new JsonArray();
        for (int i = 0; i < rows; i++) {
            long start = length * i / rows;
            long end = length * (i + 1) / rows;
            String text = "第" + (i + 1) + "句字幕";
            JsonArray words = new JsonArray();
            for (int c = 0; c < text.length(); c++) {
                JsonObject word = new JsonObject();
                word.addProperty("text", text.substring(c, c + 1));
                word.addProperty("startTime", start + (end - start) * c / text.length());
                word.addProperty("endTime", start + (end - start) * (c + 1) / text.length());
                word.addProperty("highlightFlg", 0);
                words.add(word);
            }
            JsonObject row = new JsonObject();
            row.addProperty("text", text);
            row.addProperty("startTime", start);
            row.addProperty("endTime", end);
            row.addProperty("delFlg", "0");
            row.add("words", words);
            captions.add(row);
        }
        return captions;
    }

    /** The text layers of a preview request: {"subtitle": "<JSON text of [Item]>"}. */
    private static JsonArray layers(JsonObject in) {
        JsonElement layers = JsonParser.parseString(text(in, "subtitle"));
        return layers.isJsonArray() ? layers.getAsJsonArray() : new JsonArray();
    }

    /** A layer's size in video pixels: fontSize (40 by default) per character, 1.5 lines high. */
    private static int[] size(JsonObject layer) {
        int fontSize = layer.has("fontSize") && layer.get("fontSize").getAsInt() > 0 ? layer.get("fontSize").getAsInt() : 40;
        int characters = text(layer, "content").codePointCount(0, text(layer, "content").length());
        return new int[]{fontSize * Math.max(1, characters), fontSize * 3 / 2};
    }

    /** "#RRGGBB", white by default. */
    private static int color(JsonObject layer) {
        String color = text(layer, "color");
        return color.matches("#[0-9A-Fa-f]{6}") ? Integer.parseInt(color.substring(1), 16) : 0xFFFFFF;
    }

    private static JsonObject picture(byte[] png, int width, int height) {
        JsonObject picture = new JsonObject();
        picture.addProperty("base64Image", Base64.getEncoder().encodeToString(png));
        picture.addProperty("width", width);
        picture.addProperty("height", height);
        return picture;
    }

    /** A PNG of solid blocks side by side: block i is sizes[i] (width, height) in colors[i]. */
    static byte[] png(int[][] sizes, int[] colors) {
        int width = 0;
        int height = 0;
        for (int[] size : sizes) {
            width += size[0];
            height = Math.max(height, size[1]);
        }
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            rows.write(0);
            for (int block = 0; block < sizes.length; block++) {
                int rgb = y < sizes[block][1] ? colors[block] : 0;
                for (int x = 0; x < sizes[block][0]; x++) {
                    rows.write(rgb >> 16);
                    rows.write(rgb >> 8);
                    rows.write(rgb);
                }
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(typeBytes);
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** seconds of silence: 8 kHz, 8-bit mono WAV. */
    private static byte[] silentWav(int seconds) {
        int samples = 8000 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        return wav.array();
    }

    /**
     * The object storage. A PUT must be signed with issued, unexpired temporary keys
     * ("q-ak=<secretId>&q-signature=<hex HMAC-SHA1 of "put\n<path>">" and the session token in
     * x-cos-security-token); a GET is open to all.
     */
    private void storage(HttpExchange exchange, String object, byte[] body) throws IOException {
        if (!object.startsWith(bucket + "/")) {
            // Errors here come back as plain text such as NoSuchBucket, whereas COS answers with
            // an XML error document that carries such a code.
            send(exchange, 404, "NoSuchBucket".getBytes(StandardCharsets.UTF_8));
        } else if (exchange.getRequestMethod().equals("PUT")) {
            String refusal = refusal(exchange);
            if (refusal != null) {
                send(exchange, 403, ("AccessDenied: " + refusal).getBytes(StandardCharsets.UTF_8));
                return;
            }
            objects.put(object, body);
            send(exchange, 200, new byte[0]);
        } else {
            // A GET needs no signature here, whereas COS serves unsigned reads only from a
            // public-read bucket.
            byte[] bytes = objects.get(object);
            if (bytes == null) {
                send(exchange, 404, "NoSuchKey".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, bytes);
            }
        }
    }

    /** Why a PUT is refused, or null. */
    private String refusal(HttpExchange exchange) {
        Map<String, String> auth = query(exchange.getRequestHeaders().getFirst("Authorization"));
        JsonObject key;
        synchronized (this) {
            key = keys.get(auth.get("q-ak"));
        }
        if (key == null) {
            return "unknown key";
        }
        if (System.currentTimeMillis() / 1000 >= key.get("expiredTime").getAsLong()) {
            return "key expired";
        }
        if (!text(key, "sessionToken").equals(exchange.getRequestHeaders().getFirst("x-cos-security-token"))) {
            return "wrong session token";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(text(key, "secretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // Here secretKey signs "put\n<path>" directly, and only q-ak and q-signature are read.
            // COS instead signs with a key derived by HMAC of secretKey over q-key-time, over a
            // string holding a SHA-1 of the method, path, parameters and headers, and it also
            // requires q-sign-algorithm, q-sign-time, q-key-time and the header and parameter
            // lists.
            byte[] expected = mac.doFinal(("put\n" + exchange.getRequestURI().getRawPath()).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : expected) {
                hex.append(String.format("%02x", b));
            }
            boolean same = MessageDigest.isEqual(hex.toString().getBytes(StandardCharsets.US_ASCII),
                    String.valueOf(auth.get("q-signature")).getBytes(StandardCharsets.US_ASCII));
            return same ? null : "bad signature";
        } catch (Exception e) {
            return "bad signature: " + e;
        }
    }

    /** "a=1&b=2" read into a map; null reads as empty. */
    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int status, String code, String msg, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
