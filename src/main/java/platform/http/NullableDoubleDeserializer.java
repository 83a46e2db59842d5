/*
 * fastjson deserializer that turns any JSON value into a NullableDouble instead of failing or
 * returning a bare null. Integer and float tokens are parsed straight from the lexer's number
 * text. Anything else is parsed as a general value and converted with TypeUtils.castToDouble. JSON
 * null, or a conversion yielding null, becomes the null form.
 */
package platform.http;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

public class NullableDoubleDeserializer implements ObjectDeserializer {
    @SuppressWarnings("unchecked")
    public final static NullableDoubleDeserializer INSTANCE = new NullableDoubleDeserializer();

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        final JSONLexer lexer = parser.lexer;

        if (lexer.token() == JSONToken.LITERAL_INT) {
            String text = lexer.numberString();
            // Advances past the number, telling the lexer a comma is expected next.
            lexer.nextToken(JSONToken.COMMA);

            double val = Double.parseDouble(text);
            return (T) new NullableDouble(val);
        }

        if (lexer.token() == JSONToken.LITERAL_FLOAT) {
            String text = lexer.numberString();
            lexer.nextToken(JSONToken.COMMA);

            double val = Double.parseDouble(text);
            return (T) new NullableDouble(val);
        }

        Object value = parser.parse();
        if (value == null) {
            return (T) new NullableDouble();
        }

        // Covers quoted numbers, for example the string "2.5" becomes 2.5.
        Double doubleValue = TypeUtils.castToDouble(value);
        if (doubleValue == null) {
            return (T) new NullableDouble();
        } else {
            return (T) new NullableDouble(doubleValue);
        }
    }

    /**
     * Tells fastjson an integer literal is the expected leading token for this type.
     */
    public int getFastMatchToken() {
        return JSONToken.LITERAL_INT;
    }
}
