/*
 * Drives the admin screen end to end against a local HTTP server. The server is started before
 * each test on a free port and appends every row it accepts to a temporary file. Rows are written
 * straight into table ikm by store. The screen is reached the way a user reaches it, through a
 * long press on MainActivity's clock. upload presses Simpan and blocks until the round has
 * settled, after which the tests check the toast's counts, the row count shown, the lines the
 * server kept and the rows left in the table.
 */
package com.example.ikm_disbud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import insertdisbud.InsertDisbudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpServer server;
    File kept;
    String serverUrl;

    @Before
    public void startServer() throws Exception {
        kept = folder.newFile("kept.txt");
        // Port 0 lets the system pick a free port, so serverUrl reads the real one back. Its
        // trailing slash makes it a base URL Retrofit accepts, which the second test contrasts
        // with a URL lacking it.
        server = InsertDisbudServer.start(0, kept.getPath());
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // A zero delay stops the server without waiting for open exchanges.
        server.stop(0);
    }

    static void store(Context context, String tanggal, String q) {
        SQLiteDatabase db = new DataHelper(context).getWritableDatabase();
        // The row holds hari 'Rabu', tanggal, q1 from q, then 4 for each of q2 to q14, sixteen
        // columns in all. A null q leaves q1 NULL.
        db.execSQL("insert into ikm values('Rabu',?,?,4,4,4,4,4,4,4,4,4,4,4,4,4)", new Object[]{tanggal, q});
    }

    /** Admin entered from MainActivity's clock, as the kiosk's keeper enters it. */
    static AdminActivity openAdmin() {
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.jam).performLongClick();
        // The long click only records the intent it would start. The admin activity is built from
        // that intent and taken through create, start and resume.
        return Robolectric.buildActivity(AdminActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Types the URL, presses Simpan, waits for every row's reply and delete, then lets the 8 s round end. */
    static void upload(AdminActivity admin, String url, int rows) throws InterruptedException {
        ((EditText) admin.findViewById(R.id.url)).setText(url);
        admin.findViewById(R.id.simpan).performClick();
        long deadline = System.currentTimeMillis() + 30000;
        // Polls until every row has an answer and every success has been deleted. For example,
        // with rows 2, berhasil 1 and gagal 1 the sum reaches 2, but polling goes on while the
        // table still holds more than 2 − 1 = 1 row. The 30 second deadline ends the wait
        // regardless, leaving the asserts to fail.
        while ((admin.getBerhasil() + admin.getGagal() < rows
                || MainActivityTest.rows(admin).size() > rows - admin.getBerhasil())
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
    }

    @Test
    public void simpanSavesTheUrlAndUploadsEveryRowThenDeletesIt() throws Exception {
        store(RuntimeEnvironment.getApplication(), "2026/12/16 09:00:00", "4");
        store(RuntimeEnvironment.getApplication(), "2026/12/16 15:30:00", "3");
        AdminActivity admin = openAdmin();
        // Before any Simpan the field shows the built-in URL and the count of the two stored rows.
        assertEquals("http://sync-server.example/dikbud/", MainActivityTest.text(admin, R.id.url));
        assertEquals("2", MainActivityTest.text(admin, R.id.jumlah));

        upload(admin, serverUrl, 2);
        assertEquals("Sinkron Berhasil 2 Sinkron Gagal 0", ShadowToast.getTextOfLatestToast());
        assertEquals("0", MainActivityTest.text(admin, R.id.jumlah));
        List<String> lines = Files.readAllLines(kept.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.contains("Rabu,2026/12/16 15:30:00,3,4,4,4,4,4,4,4,4,4,4,4,4,4"));
        // A fresh admin screen shows serverUrl, so Simpan stored the URL it used.
        assertEquals(serverUrl, MainActivityTest.text(openAdmin(), R.id.url));
    }

    @Test
    public void rowsThatNoServerTakesAreCountedFailedAndKept() throws Exception {
        AdminActivity admin = openAdmin();
        store(admin, "2026/12/16 09:00:00", "4");
        // A null q1 reaches the server as a missing or empty field, which it answers with value 0,
        // so this row is never kept.
        store(admin, "2026/12/16 09:00:01", null);
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so
        // every request to it fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        upload(admin, "http://127.0.0.1:" + closedPort + "/", 2);
        assertEquals("Sinkron Berhasil 0 Sinkron Gagal 2", ShadowToast.getTextOfLatestToast());
        // Failed rows stay in the table, so the count is still 2.
        assertEquals("2", MainActivityTest.text(admin, R.id.jumlah));
        // A URL that Retrofit refuses as a base, here one without its final "/", fails the same way.
        upload(admin, serverUrl + "dikbud", 2);
        assertEquals("Sinkron Berhasil 0 Sinkron Gagal 2", ShadowToast.getTextOfLatestToast());
        assertEquals("2", MainActivityTest.text(admin, R.id.jumlah));

        // The server refuses the row with an empty q1 and keeps the other.
        upload(admin, serverUrl, 2);
        assertEquals("Sinkron Berhasil 1 Sinkron Gagal 1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", MainActivityTest.text(admin, R.id.jumlah));
        assertEquals(1, Files.readAllLines(kept.toPath()).size());
        // The one row left is the rejected one; column 2 is its q1.
        assertEquals(null, MainActivityTest.rows(admin).get(0)[2]);
    }
}
