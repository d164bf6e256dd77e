/*
 * Immutable key/value pair that RequestCall adds to the form body.
 */
package app.http.param;

/*
请求中附加的表单参数
 */
public class Param {
    public final String key;
    public final String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
