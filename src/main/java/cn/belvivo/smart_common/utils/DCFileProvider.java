package cn.belvivo.smart_common.utils;

import androidx.core.content.FileProvider;

/**
 * 文件共享提供者
 */
public class DCFileProvider extends FileProvider {
}
