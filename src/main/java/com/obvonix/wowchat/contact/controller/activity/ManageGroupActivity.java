/*
 * Shows the user's contact groups in a list and lets them open, add, rename, delete and reorder
 * them. initData loads the groups through an async task into groupInfoArrayList, which backs the
 * adapter, while groupNameMap mirrors group id to name for duplicate-name checks. The action
 * button toggles edit mode; in edit mode each row shows rename, delete and move controls, and
 * dragging a row's move control reorders the list and rewrites sort keys. Leaving edit mode, by
 * the button or by confirming on back, hands the whole list to UpdateGroupSortKeyBS. Add and
 * delete each run their own async task and touch the list and map only in the success handler.
 */
package com.obvonix.wowchat.contact.controller.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.controller.BaseListActivity;
import com.obvonix.wowchat.contact.biz.AddGroupBS;
import com.obvonix.wowchat.contact.biz.ContactBGGetGroupInfo;
import com.obvonix.wowchat.contact.biz.DeleteGroupBS;
import com.obvonix.wowchat.contact.biz.RemoveGroupAndMembersBS;
import com.obvonix.wowchat.contact.biz.UpdateGroupSortKeyBS;
import com.obvonix.wowchat.contact.data.entity.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

public class ManageGroupActivity extends BaseListActivity {
	/**
	 * Caps the length of a group name typed in both the rename and the add dialog through a
	 * LengthFilter, and is also filled into the hint text.
	 */
	private static final int maxlength=20;
	/**
	 * Read by every row in setGroupInfo and by the drag listener; rows only show a change after
	 * adapter.notifyDataSetChanged redraws them.
	 */
	boolean inEditMode = false;
	LinkedList<GroupInfo> groupInfoArrayList;
	LinearLayout lmgAddNewGroup;
	/**
	 * Kept as fields because the start is recorded by the touch listener of the dragged row, while
	 * the end is recorded by the drag listener of the row it is dropped on.
	 */
	int dragStartPosition, dragEndPosition;
	/**
	 * Maps group id to name; it is searched with containsValue, so a name counts as taken if any
	 * group has it. It is kept in step with the list on load, add, rename and delete.
	 */
	HashMap<Integer, String> groupNameMap;
	/**
	 * Left empty because pulling up and down are both turned off in initComponent.
	 */
	@Override
	protected void addMore() {
		//do nothing
	}

	@Override
	protected void refreshData() {
		//do nothing
	}
	
	@Override
	protected View setAdapterView(int position, View convertView,
			ViewGroup parent) {
		GroupItem item;
		// A recycled row is rebound through setGroupInfo, which resets its text and visibility and
		// attaches new listeners that capture the current GroupInfo.
		if(convertView == null){
			item = new GroupItem(context);
		}else{
			item = (GroupItem) convertView;
		}
		item.setGroupInfo(groupInfoArrayList.get(position));
		return item;
	}
	
	@Override
	public void createView(Bundle bundle) {
		setContentView(R.layout.layout_manage_group);
	}

	@Override
	protected void initComponent() {
		groupInfoArrayList = new LinkedList<GroupInfo>();
		groupNameMap = new HashMap<Integer, String>();
		super.initComponent();
		lmgAddNewGroup = (LinearLayout) findViewById(R.id.lmgAddNewGroup);
		// The list is refreshed only by the task handlers in this class, never by a pull gesture.
		pullToRefreshView.setEnablePullDown(false);
		pullToRefreshView.setEnablePullUp(false);
	}

	@Override
	protected void initWidgetEvent() {
		super.initWidgetEvent();
		navigationLine.setActionButtonClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Leaving edit mode shows the add-group line again and saves the current order
				// through saveEdit.
				if(inEditMode){
					inEditMode = false;
					navigationLine.setActionButtonTitle(R.string.edit);
					lmgAddNewGroup.setVisibility(View.VISIBLE);
					saveEdit();
				}else{
					lmgAddNewGroup.setVisibility(View.GONE);
					inEditMode = true;
					navigationLine.setActionButtonTitle(R.string.save);
				}
				// Redraws every row so each shows or hides its action line to match the new
				// inEditMode.
				adapter.notifyDataSetChanged();
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context, ManageGroupMembersActivity.class);
				// The whole GroupInfo object is passed under the key "group_id", not just its id.
				IntentUtils.putExtra(intent, "group_id", (Object) groupInfoArrayList.get(position));
				context.startActivity(intent);
			}
		});
		lmgAddNewGroup.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				addNewGroup();
				
			}
		});
	}

	@Override
	protected int getDateCount() {
		return groupInfoArrayList.size();
	}

	@Override
	protected void initData() {
		ContactBGGetGroupInfo ps = new ContactBGGetGroupInfo(context);
		ps.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {

			@Override
			public void onSuccess(BaseTask biz, Object result) {
				// Clearing first keeps a repeated load from duplicating rows.
				groupInfoArrayList.clear();
				groupInfoArrayList.addAll((ArrayList<GroupInfo>) result);
				for (GroupInfo groupInfo : groupInfoArrayList) {
					groupNameMap.put(groupInfo.getGroupId(), groupInfo.getGroupName());
				}
				refreshFinished();
			}
		});
		ps.setOnFaultHandler(new BaseTask.OnFaultHandler() {

			@Override
			public void onFault(BaseTask biz, Exception e) {
				// On failure only a log entry is written; the list keeps whatever it held before.
				LogUtil.e("get group info from db error"
						, e);
			}
		});
		ps.asyncExecute();

	}
	
	
	final void deleteDataFromDB(final GroupInfo info){
		DeleteGroupBS deleteGroupBS = new DeleteGroupBS(context, info);
		deleteGroupBS.setOnSuccessHandler(new BaseTask.OnSuccessHandler(){
			@Override
			public void onSuccess(BaseTask biz, Object result) {
				// List and map are changed only after the delete task succeeds, and only then is
				// the second task started to remove the group's member links.
				groupInfoArrayList.remove(info);
				groupNameMap.remove(info.getGroupId());
				adapter.notifyDataSetChanged();
				deleteGroupContactInfo(info.getGroupId());
			}
			
		});
		deleteGroupBS.setOnFaultHandler(new BaseTask.OnFaultHandler(){
			@Override
			public void onFault(BaseTask biz, Exception e) {
				LogUtil.d("delete onFault"+e.getMessage());
			}
		});
		deleteGroupBS.asyncExecute();
	}
	
	final void deleteGroupContactInfo(int groupId){
		RemoveGroupAndMembersBS removeGroupAndMembersBS = new RemoveGroupAndMembersBS(context, groupId);
		removeGroupAndMembersBS.setOnSuccessHandler(new BaseTask.OnSuccessHandler(){
			@Override
			public void onSuccess(BaseTask biz, Object result) {
				LogUtil.d("RemoveGroupAndMembersBS SUCCESS");
			}

			
		});
		removeGroupAndMembersBS.setOnFaultHandler(new BaseTask.OnFaultHandler(){
			@Override
			public void onFault(BaseTask biz, Exception e) {
				LogUtil.d("RemoveGroupAndMembersBS onFault"+e.getMessage());
			}
			
		});
		removeGroupAndMembersBS.asyncExecute();
		
	}
	
	class GroupItem extends LinearLayout {
		private TextView groupTitle;
		private ImageView nextArray, editButton, deleteButton, moveButton;
		private LinearLayout actionLine;

		public GroupItem(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(
					R.layout.list_item_group_info, this, true);
			actionLine = (LinearLayout) findViewById(R.id.ligiActionLine);
			groupTitle = (TextView) findViewById(R.id.ligiGroupTitle);
			nextArray = (ImageView) findViewById(R.id.ligiRightArray);
			editButton = (ImageView) findViewById(R.id.ligiEditGroup);
			deleteButton = (ImageView) findViewById(R.id.ligiDeleteGroup);
			moveButton = (ImageView) findViewById(R.id.ligiMoveGroup);
		}

		public void setGroupInfo(final GroupInfo info) {
			// The group name in the tag becomes the text of the drag clip when this row's move
			// control is pressed.
			setTag(info.getGroupName());
			groupTitle.setText(info.getGroupName());
			if (inEditMode) {
				nextArray.setVisibility(View.GONE);
				actionLine.setVisibility(View.VISIBLE);
			} else {
				nextArray.setVisibility(View.VISIBLE);
				actionLine.setVisibility(View.GONE);
			}
			editButton.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					// The dialog is shown before its window gets the content view, and the buttons
					// and text field are looked up in that window afterwards.
					final AlertDialog dialog = new AlertDialog.Builder(context).create();
					dialog.setView(((BaseActivity) context).getLayoutInflater().inflate(R.layout.dialog_edit_group, null));
					dialog.show();
					final Window window=dialog.getWindow();
					window.setContentView(R.layout.dialog_edit_group);
					Button confirm=(Button) window.findViewById(R.id.conformButton);
					Button abandon=(Button) window.findViewById(R.id.abandonButton);
					final EditText groupEditText=(EditText)window.findViewById(R.id.groupEditeText);
					groupEditText.setText(info.getGroupName());
					groupEditText.setHint(getString(R.string.tipsContactGroupMaxLength,maxlength));
					groupEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
					confirm.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							String groupName=groupEditText.getText().toString().trim();
							if (!TextUtils.isEmpty(groupName)) {
								// The unchanged-name check comes first because the map also holds
								// this group's own name, so keeping the same name would otherwise
								// be rejected as a duplicate.
								if (groupName.equals(info.getGroupName())) {
									dialog.dismiss();
								}else if (groupNameMap.containsValue(groupName)) {
									// The dialog stays open so the user can pick another name.
									showToast(getString(R.string.tipsGroupNameExist));
								}else{
									dialog.dismiss();
									// Only the in-memory GroupInfo and the name map change here;
									// no task is started by this button.
									info.setGroupName(groupName);
									groupNameMap.put(info.getGroupId(), groupName);
									adapter.notifyDataSetChanged();
								}	
							}else {
								showToast(getString(R.string.tipsContactGroupNameIsNull));
							}
						}
					});
					
					abandon.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							dialog.cancel();
						}
					});
				}
			});
			deleteButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					showAlertDialog(
							getString(R.string.tipsMemberGroupDeleteTitle),
							getString(R.string.tipsGroupManageDeleteMessage,
									info.getGroupName()),
							getString(R.string.STR_OK),
							getString(R.string.STR_CANCEL),
							new DialogInterface.OnClickListener() {
								// 確認按鈕
								public void onClick(DialogInterface dialog,
										int which) {
									deleteDataFromDB(info);
								}
							}, null);
				}
			});
			moveButton.setOnTouchListener(new OnTouchListener() {
				
				public boolean onTouch(View v, MotionEvent event) {
					// Only a press on the move control starts a drag; returning false leaves the
					// touch unconsumed.
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						dragStartPosition = dragEndPosition = listView.getPositionForView(GroupItem.this);
						ClipData.Item item = new ClipData.Item(GroupItem.this.getTag().toString());
						ClipData data = new ClipData(GroupItem.this.getTag().toString(), new String[] { "text/plain" }, item);
						DragShadowBuilder shadowBuilder = new DragShadowBuilder(GroupItem.this);
						GroupItem.this.startDrag(data, shadowBuilder, null, 0);
					}
					return false;
				}
			});
			setOnDragListener(new View.OnDragListener() {
				
				public boolean onDrag(View v, DragEvent event) {
					boolean result = false;
					// Outside edit mode every event returns false, and a false answer to
					// ACTION_DRAG_STARTED means this row gets no further events for that drag.
					if(inEditMode){
						switch (event.getAction()) {
						case DragEvent.ACTION_DRAG_STARTED:
							// Accepts only drags whose clip carries text/plain, which is the type
							// the move control sets.
							result = event.getClipDescription().hasMimeType("text/plain");
							break;
						case DragEvent.ACTION_DRAG_ENTERED:
						case DragEvent.ACTION_DRAG_EXITED:
							result = true;
							break;
						case DragEvent.ACTION_DRAG_LOCATION:
							result = true;
							break;
						case DragEvent.ACTION_DROP:
							dragEndPosition = listView.getPositionForView(v);
							result = true;
							if(dragStartPosition!=dragEndPosition){
								// For example, with rows A, B, C, D and B dragged onto D, start is
								// 1 and end is 3; removing index 1 gives A, C, D, and inserting at
								// 3 gives A, C, D, B.
								GroupInfo groupInfo = groupInfoArrayList.get(dragStartPosition);
								groupInfoArrayList.remove(dragStartPosition);
								groupInfoArrayList.add(dragEndPosition, groupInfo);
								int startPosition, endPosition;
								// startPosition takes the smaller and endPosition the larger of
								// the two indexes, whichever way the row moved.
								if(dragStartPosition>dragEndPosition){
									startPosition = dragEndPosition;
								}else{
									startPosition = dragStartPosition;
								}
								if(dragStartPosition<dragEndPosition){
									endPosition = dragEndPosition;
								}else{
									endPosition = dragStartPosition;
								}
								// Only the rows between the two positions change order, so only
								// their sort keys are rewritten, each to its 1-based position. In the
								// example above, C, D and B get keys 2, 3 and 4. Rows outside that
								// range keep their old key.
								for (int i = startPosition; i <= endPosition; i++) {
									GroupInfo info = groupInfoArrayList.get(i);
									info.setSortKey(i + 1);
								}
								adapter.notifyDataSetChanged();
							}
							break;
						case DragEvent.ACTION_DRAG_ENDED:
							result = true;
							break;
						default:
							break;
						}
					}
					return result;
				}
			});
		}
	}

	@Override
	protected boolean backEvent() {
		// In edit mode the back press asks for confirmation; OK does the same as the save button,
		// including saveEdit.
		if(inEditMode){
			showAlertDialog(
					"",
					getString(R.string.tipsExitGroupMode),
					getString(R.string.STR_OK),
					getString(R.string.STR_CANCEL),
					new DialogInterface.OnClickListener() {
						// 確認按鈕
						public void onClick(DialogInterface dialog,
								int which) {
							navigationLine.setActionButtonTitle(R.string.edit);
							inEditMode = false;
							lmgAddNewGroup.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
							saveEdit();
						}
					},
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			// Returning true consumes the back press so the dialog decides what happens.
			return  true;
		}else{
			finish();
		}
		return false;
	}
	
	final void saveEdit(){
		// The whole list is handed over, with the sort keys set during drags; rows outside a
		// drag's range keep their loaded keys.
		UpdateGroupSortKeyBS updateGroupSortKeyBS = new UpdateGroupSortKeyBS(context, groupInfoArrayList);
		updateGroupSortKeyBS.setOnSuccessHandler(new BaseTask.OnSuccessHandler(){			
			@Override
			public void onSuccess(BaseTask biz, Object result) {
				LogUtil.d("UpdateGroupSortKeyBS onSuccess");
			}
			
		});
		updateGroupSortKeyBS.setOnFaultHandler(new BaseTask.OnFaultHandler(){
			@Override
			public void onFault(BaseTask biz, Exception e) {
				LogUtil.e("UpdateGroupSortKeyBS onFault" , e);
			}
			
		});
		updateGroupSortKeyBS.asyncExecute();
	}
	
	final void addNewGroup(){
		AlertDialog.Builder alertB = new AlertDialog.Builder(context);
		final AlertDialog dialog = alertB.create();
		dialog.setView(((BaseActivity) context).getLayoutInflater().inflate(R.layout.dialog_add_group, null));
		dialog.show();
		final Window window=dialog.getWindow();
		window.setContentView(R.layout.dialog_add_group);
		final Button conformButton=(Button) window.findViewById(R.id.conformButton);
		Button abandonButton=(Button) window.findViewById(R.id.abandonButton);
		
		final EditText groupEditText=(EditText)window.findViewById(R.id.groupEditeText);
		// Same length cap and hint as the rename dialog.
		groupEditText.setMaxLines(2);
		groupEditText.setHint(getString(R.string.tipsContactGroupMaxLength,maxlength));
		groupEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
		
		conformButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String groupName=groupEditText.getText().toString().trim();
				if (!TextUtils.isEmpty(groupName)) {
					// Unlike rename, there is no own-name exception here, so any name already in
					// the map is refused.
					if (groupNameMap.containsValue(groupName)) {
						showToast(getString(R.string.tipsGroupNameExist));
					}else{
						// The new sort key is one past the current count, so with 3 groups the new
						// one gets key 4 and is appended at the end of the list.
						AddGroupBS addGroupBS = new AddGroupBS(context, groupName, groupInfoArrayList.size()+1);
						addGroupBS.setOnSuccessHandler(new BaseTask.OnSuccessHandler(){
							@Override
							public void onSuccess(BaseTask biz, Object result) {
								dialog.cancel();
								GroupInfo info = (GroupInfo) result;
								groupInfoArrayList.add(info);
								groupNameMap.put(info.getGroupId(), info.getGroupName());
								adapter.notifyDataSetChanged();
								// Scrolls to the last row, where the new group was just appended.
								listView.setSelection(listView.getCount()-1);
							}
						});
						addGroupBS.setOnFaultHandler(new BaseTask.OnFaultHandler(){
							@Override
							public void onFault(BaseTask biz, Exception e) {
								LogUtil.d("add onFault"+e.getMessage());
								// A failed add closes the dialog without showing a message and
								// leaves the list unchanged.
								dialog.cancel();
							}
						});
						addGroupBS.asyncExecute();
					}	
				}else{
					showToast(getString(R.string.tipsContactGroupNameIsNull));
				}
			}
		});
		
		abandonButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

}
