package com.zallador.util;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;

/**
 * Stand-in for the host server's debug logger: appends one line per message to a file, optionally
 * prefixed with a timestamp and the thread name, and optionally echoed to a stream.
 */
public class DebugLogger {
	private final File file;
	private boolean useTimestamp = true;
	private boolean useThread = true;
	private PrintStream echo;

	public DebugLogger(File file) {
		this.file = file;
	}

	public void setUseTimestamp(boolean useTimestamp) {
		this.useTimestamp = useTimestamp;
	}

	public void setUseThread(boolean useThread) {
		this.useThread = useThread;
	}

	/**
	 * Also prints each line to the stream.
	 */
	public void setEcho(PrintStream echo) {
		this.echo = echo;
	}

	/**
	 * Appends the message as one line.
	 */
	public void log(String message) {
		String line = (useTimestamp ? LocalDateTime.now() + " " : "") + (useThread ? "[" + Thread.currentThread().getName() + "] " : "") + message;
		try {
			Files.writeString(file.toPath(), line + System.lineSeparator(), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (echo != null) {
			echo.println(line);
		}
	}
}
