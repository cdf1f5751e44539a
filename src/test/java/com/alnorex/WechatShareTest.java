/*
 * Robolectric tests of the WeChat sharing calls. Each test registers an app id, shares through
 * AlnorexPlugin and reads the requests back from log lines tagged "WeChat", which WXAPIFactory's
 * IWXAPI writes. The first line must be the registration, and each later line is one sendReq. The
 * checks match those lines against regular expressions.
 */
package com.alnorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.alnorex.AlnorexPlugin.WechatMessageType;
import com.britenia.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WechatShareTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * instance() returns the shared plugin, and register() runs RegisterWeixinApi on it before
	 * each test.
	 */
	private final AlnorexPlugin plugin = AlnorexPlugin.instance();

	@Before
	public void register() {
		// Launched first so that a host activity exists before the plugin registers.
		Robolectric.buildActivity(MainActivity.class).setup();
		plugin.RegisterWeixinApi("wx-app");
	}

	/** What the WeChat app was handed, one line a request. */
	private List<ShadowLog.LogItem> sent() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WeChat");
		// Also checks that registration came first and used the given id.
		assertEquals("registerApp wx-app", logs.get(0).msg);
		return logs.subList(1, logs.size());
	}

	/** Shares message as type and checks the request that the WeChat app was handed. */
	private void assertShared(WechatMessageType type, String message, String transaction, String rest) {
		// The scene is fixed at 1, which the pattern's "scene=1" relies on.
		plugin.ShareToWechat(type.ordinal(), "Title", "Desc", "user", message, 1);
		List<ShadowLog.LogItem> logs = sent();
		String sent = logs.get(logs.size() - 1).msg;
		// The transaction is the type name followed by digits, for example "text123". The line
		// itself is the failure message, so a mismatch shows what was sent.
		assertTrue(sent, sent.matches("sendReq transaction=" + transaction + "\\d+ scene=1 " + rest));
	}

	@Test
	public void eachTypeIsSent() throws Exception {
		// A text share sends the description as the text and sets no title.
		assertShared(WechatMessageType.WXMESSAGE_TYPE_TEXT, "", "text",
				"title=null description=Desc thumbData=0 WXTextObject text=Desc");
		// An http URL goes into imageUrl, and title, description and path stay unset.
		assertShared(WechatMessageType.WXMESSAGE_TYPE_IMG, "http://img.test/a.png", "image",
				"title=null description=null thumbData=0 WXImageObject imageUrl=http://img.test/a.png imagePath=null");
		assertShared(WechatMessageType.WXMESSAGE_TYPE_MUSIC, "http://m.test/s.mp3", "music",
				"title=Title description=Desc thumbData=0 WXMusicObject musicUrl=http://m.test/s.mp3");
		assertShared(WechatMessageType.WXMESSAGE_TYPE_VIDEO, "http://v.test/v.mp4", "video",
				"title=Title description=Desc thumbData=0 WXVideoObject videoUrl=http://v.test/v.mp4");
		assertShared(WechatMessageType.WXMESSAGE_TYPE_WEBPAGE, "http://w.test", "webpage",
				"title=Title description=Desc thumbData=0 WXWebpageObject webpageUrl=http://w.test");

		// A real 400x300 PNG makes the image share use imagePath and attach a thumbnail, so
		// thumbData must be nonzero, as "[1-9]\\d*" requires.
		File image = folder.newFile("shot.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertShared(WechatMessageType.WXMESSAGE_TYPE_IMG, image.getPath(), "image",
				"title=null description=null thumbData=[1-9]\\d* WXImageObject imageUrl=null imagePath=" + image.getPath());
	}

	@Test
	public void emptyTextOrMissingFileSendsNothing() {
		// A text share with an empty description sends no request, and neither does an image path
		// with no file behind it.
		plugin.ShareToWechat(WechatMessageType.WXMESSAGE_TYPE_TEXT.ordinal(), "Title", "", "user", "", 0);
		plugin.ShareToWechat(WechatMessageType.WXMESSAGE_TYPE_IMG.ordinal(), "Title", "Desc", "user", "/no/such/file.png", 0);
		assertTrue(sent().isEmpty());
	}

	@Test
	public void linkShareSendsAWebpage() {
		// ShareToWechat2 takes the link directly and sends a webpage. Its transaction has no type
		// prefix, only digits.
		plugin.ShareToWechat2("Title", "Desc", "http://w.test", 2);
		assertTrue(sent().get(0).msg.matches(
				"sendReq transaction=\\d+ scene=2 title=Title description=Desc thumbData=0 WXWebpageObject webpageUrl=http://w.test"));
	}
}
