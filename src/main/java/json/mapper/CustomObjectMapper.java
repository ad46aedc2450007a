/*
 * Jackson ObjectMapper subclass: both constructors end in the JsonFactory-taking one, and
 * version() reports the databind package version constant.
 */
package json.mapper;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.cfg.PackageVersion;

/**
 * {@link ObjectMapper} that reports the databind package version.
 */
public class CustomObjectMapper extends ObjectMapper {

    public CustomObjectMapper() {
        // Supplies a new default JsonFactory so both constructors share one path.
        this(new JsonFactory());
    }

    public CustomObjectMapper(JsonFactory jf) {
        super(jf);
    }

    @Override
    public Version version() {
        return PackageVersion.VERSION;
    }

}
