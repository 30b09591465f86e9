package app.search.callbacks;

import com.studio.fullscreen.videostatus.hindistatus.f.UploadActivity_F;

import java.util.ArrayList;

public class FolderSelectListener implements d.a.a.a_2.a_3 {
    public final UploadActivity_F.UploadTask holder;

    public FolderSelectListener(UploadActivity_F.UploadTask uploadTask) {
        holder = uploadTask;
    }

    @Override
    public void a() {

    }

    @Override
    public void b(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String s2) {
        holder.uploadActivity.selectedTag = s2;
        holder.uploadActivity.tagField.setText(s2);
    }
}
