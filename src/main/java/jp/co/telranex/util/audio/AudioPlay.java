/*
 * Plays a sound file a set number of times on its own thread, streaming it through a sound line.
 * Another thread stops playback by clearing a volatile flag. The flag is checked between repeats
 * and between buffer writes, so a stop takes effect after at most one buffer.
 */
package jp.co.telranex.util.audio;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;

/**
 * 音声ファイルを指定回数再生するスレッド.
 */
public class AudioPlay extends Thread {

	static final CmnLogger logger = CmnLogFactory.getLogger();

	String file;

	int time;

	/**
	 * volatile so a change made by setPlayFlg on another thread is seen by the playing loop.
	 */
	volatile boolean playFlg = true;

	/**
	 * コンストラクタ.
	 * 
	 * @param file 音声ファイル
	 * @param time 再生する回数
	 */
	public AudioPlay(String file, int time) {
		this.file = file;
		this.time = time;
	}

	/**
	 * 再生を続けるかどうかを設定します. falseで再生を止めます.
	 * 
	 * @param playFlg 再生を続ける場合true
	 */
	public void setPlayFlg(boolean playFlg) {
		this.playFlg = playFlg;
	}

	/**
	 * 音声ファイルを回数分再生します. 失敗はログに記録します.
	 */
	@Override
	public void run() {
		try {
			// A time of zero or less plays nothing. Any exception ends all remaining repeats and
			// is logged.
			for (int i = 0; i < time && playFlg; i++)
				play();
		} catch (Exception ex) {
			logger.error(this, "play error: " + file, ex);
		}
	}

	void play() throws Exception {
		try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(file))) {
			AudioFormat fmt = in.getFormat();
			try (SourceDataLine line = AudioSystem.getSourceDataLine(fmt)) {
				line.open(fmt);
				line.start();
				// The buffer holds 1024 whole frames, so every write stays on frame boundaries.
				byte[] buf = new byte[fmt.getFrameSize() * 1024];
				int n;
				while (playFlg && (n = in.read(buf)) > 0)
					line.write(buf, 0, n);
				// Only an unstopped play waits for queued audio to finish. A stopped one closes
				// the line without waiting.
				if (playFlg)
					line.drain();
			}
		}
	}
}
