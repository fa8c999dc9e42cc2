import java.nio.file.Files;
import java.nio.file.Paths;

import app.text.StringDecoder;

// Example caller: decodes the bytes of the file named on the command line and prints the text.
public class DecodeFile {
	public static void main(String[] args) throws Exception {
		byte[] bytes = Files.readAllBytes(Paths.get(args[0]));
		System.out.println(new StringDecoder().decode(bytes));
	}
}
