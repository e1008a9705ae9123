// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler generates for the app.
package androidx.databinding;

/**
 * The app's merged mapper: the app module's mapper (com.quatetec.starryskylive.DataBinderMapperImpl) and,
 * through it, the mappers it depends on. The app mapper is looked up by name, as the generated class is
 * compiled apart from this runtime.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.quatetec.starryskylive.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("data-binding mapper " + APP_MAPPER + " is missing", e);
        }
    }
}
