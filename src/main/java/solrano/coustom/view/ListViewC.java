/*
 * A ListView with only the Context constructor, so layouts cannot inflate it.
 */
package solrano.coustom.view;

import android.content.Context;
import android.widget.ListView;

/**
 * 代码中创建的普通列表
 */
public class ListViewC extends ListView {

	public ListViewC(Context context) {
		super(context);
	}
}
