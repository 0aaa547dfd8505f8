/*
 * Bridges a uni-app JS call into the native video editor. startEdit stores apiUrl and token on the
 * application object, then picks a screen from the url, id and status values: the video picker,
 * the subtitle editor or the create-edit screen. The picker and the create-edit screen are started
 * for a result under the two request codes. onActivityResult routes those results: picked videos
 * go to the editor, and a return from create-edit fires the global videoEditCallback event.
 */
package tech.evrarex.uniplugin_video_edit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.aliyun.svideo.base.MyApplication;
import com.aliyun.svideo.editor.AUIVideoEditor;
import com.aliyun.svideo.editor.VideoCreateEditActivity;
import com.aliyun.svideo.editor.VideoSubtitleEditActivity;
import com.aliyun.ugsv.common.utils.PermissionUtils;
import com.aliyun.ugsv.common.utils.StringUtils;
import com.zhihu.matisse.AVMatisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

public class EditModule extends UniModule {
    String TAG = "EditModule";

    /**
     * Marks the picker result in onActivityResult; it has to differ from REQUEST_CODE_START_EDIT
     * or the two branches would mix.
     */
    public static int REQUEST_CODE_CHOOSE_VIDEO = 10000;

    public static int REQUEST_CODE_START_EDIT = 20000;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TestModule", "原生页面返回----EditModule" + requestCode);
        // A cancelled pick does not return RESULT_OK, so nothing opens.
        if (requestCode == REQUEST_CODE_CHOOSE_VIDEO && resultCode == Activity.RESULT_OK) {
            //选择视频进行编辑（取消选择时没有结果）
            AUIVideoEditor.startEditor(mUniSDKInstance.getContext(), AVMatisse.obtainPathResult(data));
        }else if(requestCode == REQUEST_CODE_START_EDIT) {
            // The create-edit return fires this event whatever its resultCode is, always with the
            // fixed path works/index.
            Map<String, Object> params = new HashMap<>();
            params.put("path", "works/index");
            mWXSDKInstance.fireGlobalEventCallback("videoEditCallback", params);
        }
    }

    /**
     * @param data Vue页面传入的参数
     */
    @UniJSMethod(uiThread = true)
    public void startEdit(Map<String,String> data) {
        //验证页面
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            //首先判断储存权限，没有就申请
            if (!PermissionUtils.checkPermissionsGroup(mUniSDKInstance.getContext(), PermissionUtils.PERMISSION_STORAGE)) {
                // The call ends here without opening any screen, so startEdit must be invoked
                // again after the user grants storage access.
                PermissionUtils.requestPermissions((Activity) mUniSDKInstance.getContext(), PermissionUtils.PERMISSION_STORAGE, 1);
                return;
            }
            //获取页面传过来的参数
            String id = data.get("id");
            // Missing keys come back as null; apiUrl and token are stored on the application below
            // even when null, and the cast there needs the application to be a MyApplication.
            String token = data.get("token");
            String status = data.get("status");

            //视频文件网络路径
            String fileUrl = data.get("url");

            String apiUrl = data.get("apiUrl");


            String path = data.get("path");   //ali存储路径
            String picUrl = data.get("picUrl");   //视频封面
            String duration = data.get("duration");   //视频长度

            ((MyApplication)(((Activity)mUniSDKInstance.getContext()).getApplication())).apiUrl = apiUrl;
            ((MyApplication)(((Activity)mUniSDKInstance.getContext()).getApplication())).token = token;
            //启动uniapp原生编辑模块，开始视频处理流程
            //用户从uniapp主动发起视频编辑
            if (StringUtils.isEmpty(fileUrl)) {
                //自己从本地选择章视频进行编辑的
                if (StringUtils.isEmpty(id)) {
                    // Used when neither url nor id is given: videos only, up to 20, and the chosen
                    // paths return under REQUEST_CODE_CHOOSE_VIDEO.
                    AVMatisse.from((Activity) mUniSDKInstance.getContext())
                            .choose(MimeType.ofVideo(), false)
                            .countable(true)
                            .maxSelectable(20)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .showSingleMediaType(true)
                            .imageEngine(new GlideEngine())
                            .showPreview(false)
                            .forResult(REQUEST_CODE_CHOOSE_VIDEO);
                } else {
                    //当前状态为已经转换完成
                    if ("1".equals(status)) {
                        // Only the exact string 1 leads here; any other status, null included,
                        // goes to the create-edit screen.
                        Intent intent = new Intent(mUniSDKInstance.getContext(), VideoSubtitleEditActivity.class);   //直接调转到字幕页面开始字幕处理
                        intent.putExtra("id",id);   //视频id
                        mUniSDKInstance.getContext().startActivity(intent);
                    } else {    //还没开始转换的
                        // Started for a result so that its return triggers videoEditCallback in
                        // onActivityResult.
                        Intent intent = new Intent(mUniSDKInstance.getContext(), VideoCreateEditActivity.class);
                        intent.putExtra("id",id);   //视频id
                        ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent,REQUEST_CODE_START_EDIT);
                    }
                }
            } else { //外部uniapp直接传过来的视频，
                // A non-empty url takes precedence over id and status.
                Intent intent = new Intent(mUniSDKInstance.getContext(), VideoSubtitleEditActivity.class);   //直接调转到字幕页面开始字幕处理
                intent.putExtra("fileUrl", fileUrl);   //公网地址
                // duration must be a decimal integer string; otherwise, null included, parseInt
                // throws NumberFormatException before the activity starts.
                intent.putExtra("duration", Integer.parseInt(duration));   //取到的字符串 转换为int
                intent.putExtra("picUrl", picUrl);   //封面
                intent.putExtra("filePath", path);   //存储路径
                intent.putExtra("fromUniapp", true);   //判断是从原生还是uniapp页面跳过来的
                mUniSDKInstance.getContext().startActivity(intent);
            }
        }
    }


}
