package inlogic.android.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import sk.minotra.pizzaninja2.Phone;

/**
 * The ad's side of this machine: serves the creative (/ad.png), the VAST document (/vast.xml) and the
 * video (/ad.mp4) at 127.0.0.1, records every other request as a tracker hit, and writes the ad reply (zapak.ad).
 */
class AdServer
{
	final Map<String, byte[]> mapFiles = new ConcurrentHashMap<>();
	private final List<String> listHits = Collections.synchronizedList(new ArrayList<>());
	private final HttpServer server;
	final String strHost;

	AdServer() throws Exception
	{
		// Port 0 lets the system pick a free port, and strHost takes whatever port was chosen.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		strHost = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			byte[] abBody = mapFiles.get(exchange.getRequestURI().getPath());
			// Every path goes through this one handler, both the served files and the trackers.
			if (exchange.getRequestURI().getPath().endsWith(".mp4") || exchange.getRequestURI().getPath().endsWith(".png"))
			{
				// a download that ends before the ad activity has started finishes it (DownloadFile);
				// the image comes as slowly, as over a slow network
				try
				{
					Thread.sleep(3000);
				}
				catch (InterruptedException e)
				{
					throw new RuntimeException(e);
				}
			}
			// Only paths without a file count as tracker hits.
			if (abBody == null)
			{
				listHits.add(exchange.getRequestURI().toString());
				abBody = new byte[0];
			}
			// For HttpServer, -1 means no body. A length of 0 would mean chunked transfer.
			exchange.sendResponseHeaders(200, abBody.length == 0 ? -1 : abBody.length);
			exchange.getResponseBody().write(abBody);
			exchange.close();
		});
		// A cached pool keeps a sleeping download from holding up other requests, such as
		// trackers.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		// A blank 40 x 30 image is enough for the creative.
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ImageIO.write(image, "png", output);
		mapFiles.put("/ad.png", output.toByteArray());
		mapFiles.put("/ad.mp4", new byte[4096]);
		// Loaded after strHost is set, so @host@ resolves to this server.
		mapFiles.put("/vast.xml", resource("vast.xml").getBytes(StandardCharsets.UTF_8));
	}

	/** A file of src/test/resources/ads with @host@ pointing at this server. */
	String resource(String strName) throws Exception
	{
		try (InputStream input = AdServer.class.getResourceAsStream("/ads/" + strName))
		{
			return new String(input.readAllBytes(), StandardCharsets.UTF_8).replace("@host@", strHost);
		}
	}

	/** Makes xml the ad server's reply. */
	void reply(String strXml) throws Exception
	{
		File file = File.createTempFile("zapak", ".xml");
		// Files.writeString writes UTF-8. The system property tells the program where to read the
		// reply.
		file.deleteOnExit();
		Files.writeString(file.toPath(), strXml);
		System.setProperty("zapak.ad", file.getPath());
	}

	/** The tracker hits whose path and query start with strPrefix, in the order they came. */
	List<String> hits(String strPrefix)
	{
		List<String> listFound = new ArrayList<>();
		// A synchronized list must be locked while iterating. The copy lets callers use the result
		// without the lock.
		synchronized (listHits)
		{
			for (String strHit : listHits)
				if (strHit.startsWith(strPrefix))
					listFound.add(strHit);
		}
		return listFound;
	}

	/** Starts the program on a connected phone with the reply; returns the ad activity it shows. */
	Com_Shephertz_ZapakAdActivity showAd(Phone phone, String strXml) throws Exception
	{
		reply(strXml);
		// The network is on before launch, so the ad request can reach this server.
		phone.network(true).launch();
		until(phone, () -> !(phone.foreground() instanceof Com_Shephertz_ZapakLauncher));
		// This assumes the ad activity follows the launcher. Anything else fails the cast.
		return (Com_Shephertz_ZapakAdActivity)phone.foreground();
	}

	static boolean inGame(Phone phone)
	{
		return phone.foreground() instanceof InlogicSimpleActivity;
	}

	/** The Skip button, null when none shows. */
	static Button skip(Activity activity)
	{
		for (Button button : views(activity.getWindow().getDecorView(), Button.class))
			if (button.getText().toString().trim().equals("Skip"))
				return button;
		return null;
	}

	/** The views of type c under view, in drawing order. */
	static <T extends View> List<T> views(View view, Class<T> c)
	{
		List<T> list = new ArrayList<>();
		// A parent comes before its children, depth first.
		if (c.isInstance(view))
			list.add(c.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				list.addAll(views(((ViewGroup)view).getChildAt(i), c));
		return list;
	}

	/** A finger's tap on the middle of view. */
	static void tap(Phone phone, View view)
	{
		int[] aiPos = new int[2];
		view.getLocationOnScreen(aiPos);
		// This taps the middle in screen coordinates; halves are rounded down.
		phone.tap(aiPos[0] + view.getWidth() / 2, aiPos[1] + view.getHeight() / 2);
	}

	/** Lets the phone run until done holds; fails after 120 s (a loaded machine runs the clock slower). */
	static void until(Phone phone, BooleanSupplier done)
	{
		long lEnd = System.currentTimeMillis() + 120000;
		while (!done.getAsBoolean())
		{
			// The deadline is checked before each 50 ms step of phone time, on the wall clock.
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			phone.run(50);
		}
	}
}
