package tools.app.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import belvivo.sdk.env.Dto.EnvConfigDto;
import belvivo.sdk.env.cache.EnvManager;

import java.util.List;

/**
 * Developer panel (shown only in builds that enable it): lists the server environments of
 * env.json and stores the one picked, which takes effect at the next start of the app.
 */
public class DevPanel {

    public static void open(Context context) {
        final List<EnvConfigDto> envs = EnvManager.getEnvList();
        if (envs == null || envs.isEmpty()) {
            Toast.makeText(context, "没有可切换的环境", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[envs.size()];
        EnvConfigDto current = EnvManager.getCurrentEnv();
        int checked = -1;
        for (int i = 0; i < envs.size(); i++) {
            names[i] = envs.get(i).getEnvName();
            if (current != null && names[i] != null && names[i].equals(current.getEnvName())) {
                checked = i;
            }
        }
        final Context appContext = context.getApplicationContext();
        new AlertDialog.Builder(context)
                .setTitle("切换环境（重启后生效）")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EnvManager.selectEnv(envs.get(which));
                        Toast.makeText(appContext, "已切换，重启后生效", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
