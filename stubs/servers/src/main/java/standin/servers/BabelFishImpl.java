/* Stand-in BabelFish web service: babelFish(translationmode "from_to", sourcedata). */
package standin.servers;

import java.io.IOException;

public class BabelFishImpl {

	public String babelFish(String translationmode, String sourcedata) throws IOException {
		String[] pair = translationmode.split("_");
		return Glossary.get().translate(sourcedata, pair[0], pair[1]);
	}
}
