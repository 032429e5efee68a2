/*
 * Maps the clicked list entry back to its index in rowIds. It stores the name in rigName and the
 * index in position[0].
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.brivorix.rigfinderV2.ListSearchActivity;

/**********************************************************************************************************************
 * This listener class manages clicks on individual array elements.
 *
 *********************************************************************************************************************/
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final ListSearchActivity activity;

    public SearchItemClickListener(ListSearchActivity parent) {
        this.activity = parent;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.rigName = (String) parent.getItemAtPosition(position);
		// The bound is inclusive, so indexes 0 through totalRigs[0] are scanned. For example, with
		// totalRigs[0] at 2, entries 0, 1 and 2 are checked. If several match, the last one wins,
		// and if none matches, position[0] keeps its old value.
		for (int i=0;i<=activity.totalRigs[0];i++) {
			if (activity.rigName.equals(activity.rowIds[i])) {
				activity.rigName = activity.rowIds[i];
				activity.position[0] = i;
			}
		}
	}
}
