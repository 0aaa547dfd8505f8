package com.aliyun.svideo.editor.common.panel.viewmodel

import androidx.lifecycle.ViewModel

/** The base of the editor panels' view models. */
open class BaseViewModel : ViewModel()
