/*
 * Uses reflection to check that each nested class of R holds static int ids with package byte
 * 0x7f, one type byte per class that no other class uses, no id repeated anywhere in R, and ids
 * that rise in field-name order. Two maps persist across classes, so clashes between classes are
 * caught.
 */
package pk.quadevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class RTest {

    @Test
    public void idsFollowTheRulesOfAnAndroidRClass() throws IllegalAccessException {
        Map<Integer, String> classByTypeByte = new HashMap<>();
        Map<Integer, String> nameById = new HashMap<>();
        Class<?>[] types = R.class.getDeclaredClasses();
        assertTrue("R has no nested classes", types.length > 0);
        for (Class<?> type : types) {
            Field[] fields = Arrays.stream(type.getDeclaredFields())
                    .filter(f -> Modifier.isStatic(f.getModifiers()))
                    .sorted(Comparator.comparing(Field::getName))
                    .toArray(Field[]::new);
            assertTrue(type.getSimpleName() + " has no ids", fields.length > 0);
            // The type byte is bits 16 to 23. For example, 0x7f020003 >>> 16 gives 0x7f02, and
            // masking leaves 0x02. The alphabetically first field sets the type byte for the whole
            // class.
            int typeByte = (fields[0].getInt(null) >>> 16) & 0xff;
            String other = classByTypeByte.put(typeByte, type.getSimpleName());
            assertTrue(type.getSimpleName() + " shares its type byte with " + other, other == null);
            // MIN_VALUE lets the first id pass the rising check. Because fields are sorted by
            // name, each later name needs a strictly larger id.
            int previous = Integer.MIN_VALUE;
            for (Field field : fields) {
                String name = type.getSimpleName() + "." + field.getName();
                int id = field.getInt(null);
                assertEquals(name + " is not in package 0x7f", 0x7f, id >>> 24);
                assertEquals(name + " has another type byte", typeByte, (id >>> 16) & 0xff);
                String same = nameById.put(id, name);
                assertTrue(name + " has the id of " + same, same == null);
                assertTrue(name + " does not rise after the id before it", id > previous);
                previous = id;
            }
        }
    }
}
