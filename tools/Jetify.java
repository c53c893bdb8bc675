// Rewrites a library built on the old Android support library to androidx (as Gradle's enableJetifier does),
// with the served jetifier-processor. usage: java -cp '<jetifier jars>/*' tools/Jetify.java <in> <out>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        p.transform(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), false);
    }
}
