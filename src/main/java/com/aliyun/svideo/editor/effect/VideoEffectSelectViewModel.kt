package com.aliyun.svideo.editor.effect

import com.aliyun.svideo.editor.common.panel.viewmodel.BaseViewModel

/** The view model of the video effect panel (VideoEffectSelectPanelView). */
class VideoEffectSelectViewModel : BaseViewModel()
