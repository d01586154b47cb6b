/*
 * Stand-in for the office PC's program (not the real one): listens on 127.0.0.1:9991, the port
 * SocketLAN dials, takes one connection from the app and carries out the steps given on its
 * command line, in order, in the app's line protocol: one "name?base64" line per file or command.
 *
 *   java stubs/pc/PcStub.java [send DIR] [get|get2 RANGES DIR] [delete] ...
 *
 *   send DIR           sends every file of DIR (a file named "android" is the option file), then pcdone
 *   get  RANGES DIR    asks for the readings of six range numbers (e.g. 1000,1999,2000,2999,0,-1)
 *   get2 RANGES DIR    the same with the safety checks; each file that comes back is saved in DIR
 *   delete             tells the app to delete its data and waits for delZdataDone
 *
 * It prints what it sent and received.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

public class PcStub {
	public static void main(String[] args) throws Exception {
		try (ServerSocket server = new ServerSocket(9991, 1, InetAddress.getByName("127.0.0.1"))) {
			System.out.println("listening on 127.0.0.1:9991");
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
				for (int i = 0; i < args.length; i++) {
					switch (args[i]) {
					case "send":
						File[] files = new File(args[++i]).listFiles();
						Arrays.sort(files);
						for (File f : files) {
							send(out, f.getName(), Files.readAllBytes(f.toPath()));
						}
						send(out, "pcdone", new byte[] { 0, 0 });
						break;
					case "get":
					case "get2":
						send(out, args[i] + ".txt", args[++i].getBytes(StandardCharsets.US_ASCII));
						File dir = new File(args[++i]);
						dir.mkdirs();
						for (String line; !(line = receive(in)).startsWith("done?");) {
							String name = line.split("\\?")[0];
							Files.write(new File(dir, name).toPath(), Base64.getMimeDecoder().decode(line.split("\\?", 2)[1]));
						}
						break;
					case "delete":
						send(out, "delZdata", new byte[] { 0, 0 });
						while (!receive(in).startsWith("delZdataDone?")) {
						}
						break;
					default:
						throw new IllegalArgumentException(args[i]);
					}
				}
			}
		}
		System.out.println("done");
	}

	static void send(PrintWriter out, String name, byte[] data) {
		out.println(name + "?" + Base64.getEncoder().encodeToString(data));
		System.out.println("sent " + name + " (" + data.length + " bytes)");
	}

	static String receive(BufferedReader in) throws Exception {
		String line = in.readLine();
		if (line == null) {
			throw new IllegalStateException("the app closed the connection");
		}
		System.out.println("received " + line.split("\\?")[0]);
		return line;
	}
}
