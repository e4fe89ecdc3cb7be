package com.dalnetra.zappitipluginfirmware.Business.ShowImage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

public class ShowImageWithIntent extends AbstractShowImage {

    private Context _context;
    private String _imageUrl;

    public ShowImageWithIntent(Context context, String imageUrl) {
        _context = context;
        _imageUrl = imageUrl;
    }

    @Override
    public void execute() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(_imageUrl), "image/*");
            // NEW_TASK is needed when the context is not an Activity, such as an application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(intent);
        } catch (Exception ex) {
            CommonHelper.log("Erreur lors de l'affichage de l'image : " + _imageUrl + " | ex : " + ex.getMessage());
        }
    }
}
