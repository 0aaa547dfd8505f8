package androidx.databinding;

/**
 * The app's data-binding mapper (what the data-binding compiler generates): DataBindingUtil asks the
 * mapper of each module that has binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.aliyun.svideo.editor.caption.DataBinderMapperImpl());
        addMapper(new com.aliyun.svideo.editor.clip.DataBinderMapperImpl());
        addMapper(new com.aliyun.svideo.editor.common.DataBinderMapperImpl());
        addMapper(new com.aliyun.svideo.editor.effect.DataBinderMapperImpl());
    }
}
