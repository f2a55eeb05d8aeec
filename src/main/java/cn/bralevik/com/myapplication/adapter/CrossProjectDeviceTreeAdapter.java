/*
 * Shows a four-level tree of cities (which can nest sub-cities), houses, devices and device lines
 * as a flat RecyclerView list, where each row can be selected and each line has its own on/off
 * switch. Selection does not live on the tree data: it is a set of "deviceID_lineID" keys, with a
 * separate map from key to on/off status. setData must run first. It indexes every line in the
 * tree, then flattens only the branches that contain selected lines. While binding, each row works
 * out its check state from the key set. Taps change that set and refresh the list, and tapping a
 * row inserts or removes the rows right after it.
 */
package cn.bralevik.com.myapplication.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CrossProjectDeviceTreeDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 跨项目四级树形 Recycler 适配器
 *
 * <p>四级节点：城市 → 项目小区(houses) → 中控设备(devices) → 回路(lines)
 * <p>支持勾选、独立启停开关
 *
 * @see CrossProjectDeviceTreeDao
 */
public class CrossProjectDeviceTreeAdapter extends RecyclerView.Adapter<CrossProjectDeviceTreeAdapter.TreeViewHolder> {

    // ===================== 节点类型 =====================
    public static final int TYPE_CITY   = 0;
    public static final int TYPE_HOUSE  = 1;
    public static final int TYPE_DEVICE = 2;
    public static final int TYPE_LINE   = 3;

    // ===================== 勾选状态 =====================
    public static final int CHECK_NONE      = 0;
    /**
     * CHECK_PARTIAL applies only to group rows where some but not all descendant lines are
     * selected. A line row is only ever CHECK_NONE or CHECK_FULL.
     */
    public static final int CHECK_PARTIAL   = 1;
    public static final int CHECK_FULL      = 2;

    // ===================== 扁平化展示数据 =====================
    private final List<TreeNode> visibleNodes = new ArrayList<>();

    // ===================== 勾选状态存储 =====================
    // 以 "{deviceID}_{lineID}" 复合键记录已选回路，确保跨设备不碰撞
    private Set<String> checkedCompositeIds = new HashSet<>();

    // 已选回路的独立启停状态：compositeId → 1(on) / 0(off)
    private Map<String, Integer> lineStatusMap = new HashMap<>();

    // 复合键 → DeviceNode / LineNode 索引，用于 getCheckedLines() 快速查找
    private final Map<String, CrossProjectDeviceTreeDao.DeviceNode> compositeToDevice = new HashMap<>();
    /**
     * Filled in step with compositeToDevice under the same key, so a key found in one is also in
     * the other.
     */
    private final Map<String, CrossProjectDeviceTreeDao.LineNode> compositeToLine = new HashMap<>();

    /**
     * Used only to get the LayoutInflater in onCreateViewHolder.
     */
    private final Context mContext;

    public CrossProjectDeviceTreeAdapter(Context context) {
        this.mContext = context;
    }

    // ===================== 外部接口 =====================

    /**
     * 设置树数据（从全量 CityNode 树构建，默认启停 = on）
     */
    public void setData(List<CrossProjectDeviceTreeDao.CityNode> treeData) {
        // Null set and null map mean nothing is selected, and every line reads as on because a
        // missing status defaults to 1.
        setData(treeData, null, null);
    }

    /**
     * 设置树数据（从全量 CityNode 树构建，带已选状态恢复）
     */
    public void setData(List<CrossProjectDeviceTreeDao.CityNode> treeData,
                        Set<String> checkedIds,
                        Map<String, Integer> statusMap) {
        // Both inputs are copied into new collections, so later toggles never write into the
        // caller's set or map. Null gives an empty collection.
        this.checkedCompositeIds = (checkedIds != null) ? new HashSet<>(checkedIds) : new HashSet<>();
        this.lineStatusMap = (statusMap != null) ? new HashMap<>(statusMap) : new HashMap<>();
        // 清空旧索引
        compositeToDevice.clear();
        compositeToLine.clear();
        // The index covers the whole tree, collapsed branches included, so getCheckedLines can
        // resolve keys for lines that were never shown.
        if (treeData != null) {
            for (CrossProjectDeviceTreeDao.CityNode city : treeData) {
                buildLineIndex(city);
            }
        }
        // The visible list is rebuilt from scratch. Only branches holding a selected line start
        // expanded.
        visibleNodes.clear();
        if (treeData != null) {
            for (CrossProjectDeviceTreeDao.CityNode city : treeData) {
                addCityNode(city, 0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取当前选中的所有回路节点
     */
    public List<TreeNode> getCheckedLines() {
        // The result follows HashSet iteration order, not tree order. A selected key with no index
        // entry, such as a restored selection missing from the new data, is dropped. The nodes are
        // new objects separate from the visible rows, and their id, name and depth are left unset.
        List<TreeNode> result = new ArrayList<>();
        for (String compositeId : checkedCompositeIds) {
            CrossProjectDeviceTreeDao.DeviceNode device = compositeToDevice.get(compositeId);
            CrossProjectDeviceTreeDao.LineNode line = compositeToLine.get(compositeId);
            if (device != null && line != null) {
                TreeNode tn = new TreeNode();
                tn.type = TYPE_LINE;
                tn.lineNode = line;
                tn.parentDeviceNode = device;
                tn.checked = true;
                // A line with no stored status counts as on (1).
                tn.status = lineStatusMap.containsKey(compositeId)
                        ? lineStatusMap.get(compositeId) : 1;
                result.add(tn);
            }
        }
        return result;
    }

    // ===================== 内部：构建索引 =====================

    private void buildLineIndex(CrossProjectDeviceTreeDao.CityNode city) {
        // Sub-cities are walked recursively, so lines under any nesting depth are indexed.
        if (city.getChildren() != null) {
            for (CrossProjectDeviceTreeDao.CityNode child : city.getChildren()) {
                buildLineIndex(child);
            }
        }
        if (city.getHouses() != null) {
            for (CrossProjectDeviceTreeDao.HouseNode house : city.getHouses()) {
                if (house.getDevices() != null) {
                    for (CrossProjectDeviceTreeDao.DeviceNode device : house.getDevices()) {
                        if (device.getLines() != null) {
                            for (CrossProjectDeviceTreeDao.LineNode line : device.getLines()) {
                                // For example, device "D1" with line "3" gives "D1_3". If the same
                                // pair appears twice in the tree, the later one overwrites the
                                // index entry.
                                String key = compositeKey(device, line);
                                compositeToDevice.put(key, device);
                                compositeToLine.put(key, line);
                            }
                        }
                    }
                }
            }
        }
    }

    // ===================== 内部：构建树 =====================

    private void addCityNode(CrossProjectDeviceTreeDao.CityNode city, int depth) {
        TreeNode cityVn = new TreeNode();
        cityVn.type = TYPE_CITY;
        cityVn.id = city.getCityID();
        cityVn.name = city.getCityName();
        cityVn.depth = depth;
        cityVn.cityNode = city;
        // A city row starts expanded only when some line below it, at any depth, is selected.
        cityVn.expanded = cityHasSelected(city);
        visibleNodes.add(cityVn);
        // Children are added only under expanded rows. A collapsed row's children are built later
        // by buildChildren when the row is opened.
        if (cityVn.expanded) {
            if (city.getChildren() != null) {
                for (CrossProjectDeviceTreeDao.CityNode child : city.getChildren()) {
                    // Sub-cities and houses of the same city share depth + 1, so they line up at
                    // one indent level.
                    addCityNode(child, depth + 1);
                }
            }
            if (city.getHouses() != null) {
                for (CrossProjectDeviceTreeDao.HouseNode house : city.getHouses()) {
                    addHouseNode(house, depth + 1);
                }
            }
        }
    }

    private void addHouseNode(CrossProjectDeviceTreeDao.HouseNode house, int depth) {
        TreeNode houseVn = new TreeNode();
        houseVn.type = TYPE_HOUSE;
        houseVn.id = house.getHouseID();
        houseVn.name = house.getHouseName();
        houseVn.depth = depth;
        houseVn.houseNode = house;
        houseVn.expanded = houseHasSelected(house);
        visibleNodes.add(houseVn);
        if (houseVn.expanded && house.getDevices() != null) {
            for (CrossProjectDeviceTreeDao.DeviceNode device : house.getDevices()) {
                addDeviceNode(device, depth + 1);
            }
        }
    }

    private void addDeviceNode(CrossProjectDeviceTreeDao.DeviceNode device, int depth) {
        TreeNode deviceVn = new TreeNode();
        deviceVn.type = TYPE_DEVICE;
        deviceVn.id = device.getDeviceID();
        deviceVn.name = device.getName();
        deviceVn.depth = depth;
        deviceVn.deviceNode = device;
        deviceVn.expanded = deviceHasSelected(device);
        visibleNodes.add(deviceVn);

        // Lines are leaves and never get an expanded flag or children.
        if (deviceVn.expanded && device.getLines() != null) {
            for (CrossProjectDeviceTreeDao.LineNode line : device.getLines()) {
                visibleNodes.add(buildLineNode(line, device, depth + 1));
            }
        }
    }

    private TreeNode buildLineNode(CrossProjectDeviceTreeDao.LineNode line,
                                   CrossProjectDeviceTreeDao.DeviceNode parentDevice,
                                   int depth) {
        // Both selection and status are looked up by the composite key, not by the line's own id.
        String compositeId = compositeKey(parentDevice, line);
        TreeNode lineVn = new TreeNode();
        lineVn.type = TYPE_LINE;
        lineVn.id = line.getID();
        lineVn.name = line.getName();
        lineVn.depth = depth;
        lineVn.lineNode = line;
        lineVn.parentDeviceNode = parentDevice;
        lineVn.checked = checkedCompositeIds.contains(compositeId);
        lineVn.status = lineStatusMap.containsKey(compositeId)
                ? lineStatusMap.get(compositeId) : 1;
        return lineVn;
    }

    // ===================== 树展开辅助 =====================

    private boolean cityHasSelected(CrossProjectDeviceTreeDao.CityNode city) {
        // Stops at the first selected line found, checking sub-cities before houses.
        if (city.getChildren() != null) {
            for (CrossProjectDeviceTreeDao.CityNode child : city.getChildren()) {
                if (cityHasSelected(child)) return true;
            }
        }
        if (city.getHouses() != null) {
            for (CrossProjectDeviceTreeDao.HouseNode house : city.getHouses()) {
                if (houseHasSelected(house)) return true;
            }
        }
        return false;
    }

    private boolean houseHasSelected(CrossProjectDeviceTreeDao.HouseNode house) {
        if (house.getDevices() != null) {
            for (CrossProjectDeviceTreeDao.DeviceNode device : house.getDevices()) {
                if (deviceHasSelected(device)) return true;
            }
        }
        return false;
    }

    private boolean deviceHasSelected(CrossProjectDeviceTreeDao.DeviceNode device) {
        if (device.getLines() != null) {
            for (CrossProjectDeviceTreeDao.LineNode line : device.getLines()) {
                if (checkedCompositeIds.contains(compositeKey(device, line))) return true;
            }
        }
        return false;
    }

    // ===================== 勾选状态计算 =====================

    private int computeCheckState(TreeNode vn) {
        // A line row checks only its own key.
        if (vn.type == TYPE_LINE) {
            String compositeId = compositeKey(vn.parentDeviceNode, vn.lineNode);
            return checkedCompositeIds.contains(compositeId) ? CHECK_FULL : CHECK_NONE;
        }
        // The tri-state is recomputed from the full subtree on every bind, so the work grows with
        // the size of the subtree.
        List<String> descendantIds = getAllDescendantIds(vn);
        // A group with no lines below it always shows unchecked, and selecting it adds nothing.
        if (descendantIds.isEmpty()) return CHECK_NONE;
        int checked = 0;
        for (String id : descendantIds) {
            if (checkedCompositeIds.contains(id)) checked++;
        }
        if (checked == 0) return CHECK_NONE;
        // For example, a device with 3 lines of which 2 are selected has 2 checked against size 3,
        // which gives CHECK_PARTIAL.
        if (checked == descendantIds.size()) return CHECK_FULL;
        return CHECK_PARTIAL;
    }

    private List<String> getAllDescendantIds(TreeNode vn) {
        List<String> ids = new ArrayList<>();
        // TYPE_LINE has no case here and yields an empty list. computeCheckState handles lines
        // before it reaches this call.
        switch (vn.type) {
            case TYPE_CITY:
                collectCity(vn.cityNode, ids);
                break;
            case TYPE_HOUSE:
                collectHouse(vn.houseNode, ids);
                break;
            case TYPE_DEVICE:
                collectDevice(vn.deviceNode, ids);
                break;
        }
        return ids;
    }

    private void collectCity(CrossProjectDeviceTreeDao.CityNode city, List<String> ids) {
        if (city.getChildren() != null) {
            for (CrossProjectDeviceTreeDao.CityNode child : city.getChildren()) {
                collectCity(child, ids);
            }
        }
        if (city.getHouses() != null) {
            for (CrossProjectDeviceTreeDao.HouseNode house : city.getHouses()) {
                collectHouse(house, ids);
            }
        }
    }

    private void collectHouse(CrossProjectDeviceTreeDao.HouseNode house, List<String> ids) {
        if (house.getDevices() != null) {
            for (CrossProjectDeviceTreeDao.DeviceNode device : house.getDevices()) {
                collectDevice(device, ids);
            }
        }
    }

    private void collectDevice(CrossProjectDeviceTreeDao.DeviceNode device, List<String> ids) {
        if (device.getLines() != null) {
            for (CrossProjectDeviceTreeDao.LineNode line : device.getLines()) {
                ids.add(compositeKey(device, line));
            }
        }
    }

    private void toggleGroupCheck(TreeNode vn, boolean checked) {
        // Selects or clears every line below the node in one step, whether or not those rows are
        // currently visible.
        List<String> descendantIds = getAllDescendantIds(vn);
        if (checked) {
            checkedCompositeIds.addAll(descendantIds);
        } else {
            checkedCompositeIds.removeAll(descendantIds);
        }
        // 同步已展开的叶子节点
        for (TreeNode tn : visibleNodes) {
            // Visible line rows carry their own checked flag, which controls whether their switch
            // is enabled, so it must be refreshed from the set. Rows built later read the set
            // directly.
            if (tn.type == TYPE_LINE) {
                String compositeId = compositeKey(tn.parentDeviceNode, tn.lineNode);
                tn.checked = checkedCompositeIds.contains(compositeId);
            }
        }
    }

    // ===================== RecyclerView.Adapter =====================

    @Override
    public TreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated against the parent without attaching it, so the RecyclerView adds the row
        // itself and the layout params match the parent's type.
        View view = inflater.inflate(R.layout.item_cross_project_tree_node, parent, false);
        return new TreeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TreeViewHolder holder, int position) {
        final TreeNode vn = visibleNodes.get(position);

        // 缩进
        ViewGroup.LayoutParams vpIndent = holder.vIndent.getLayoutParams();
        // The width is in pixels, 32 per level. For example, a line under city, house and device
        // sits at depth 3 and gets 96.
        vpIndent.width = vn.depth * 32;
        holder.vIndent.setLayoutParams(vpIndent);

        // 名称
        holder.tvName.setText(vn.name);

        // 类型图标
        bindTypeIcon(holder.ivIcon, vn.type);

        // 勾选框
        int checkState = computeCheckState(vn);
        // The icon shows the tri-state computed from the key set, not the node's checked flag.
        if (checkState == CHECK_FULL) {
            holder.ivCheck.setImageResource(R.drawable.ic_checkbox_checked);
        } else if (checkState == CHECK_PARTIAL) {
            holder.ivCheck.setImageResource(R.drawable.ic_checkbox_indeterminate);
        } else {
            holder.ivCheck.setImageResource(R.drawable.ic_checkbox_unchecked);
        }

        // 清除之前可能绑定的 holder-specific 监听器
        holder.ivCheck.setOnClickListener(null);
        // The holder may have been bound to the other row type before, so old click listeners are
        // removed before new ones are set.
        holder.itemView.setOnClickListener(null);
        if (vn.type == TYPE_LINE) {
            // 箭头不可见
            holder.ivArrow.setVisibility(View.INVISIBLE);

            // 显示启停开关
            holder.swStatus.setVisibility(View.VISIBLE);
            // The old listener is detached before setChecked. Otherwise setChecked would fire it
            // and write this row's value into the status of whatever row the holder showed before.
            holder.swStatus.setOnCheckedChangeListener(null);
            holder.swStatus.setChecked(vn.status == 1);
            // The switch can be toggled only while the line is selected, but its stored status is
            // kept when the line is deselected.
            holder.swStatus.setEnabled(vn.checked);
            holder.swStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes to the node captured at bind time and to the status map, so the
                    // choice outlives recycling and is returned by getCheckedLines.
                    vn.status = isChecked ? 1 : 0;
                    String compositeId = compositeKey(vn.parentDeviceNode, vn.lineNode);
                    lineStatusMap.put(compositeId, vn.status);
                }
            });

            // 勾选
            View.OnClickListener lineCheck = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The position is read at click time because expanding or collapsing shifts
                    // rows after binding. NO_POSITION (-1) is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos < 0) return;
                    TreeNode node = visibleNodes.get(pos);
                    String compositeId = compositeKey(node.parentDeviceNode, node.lineNode);
                    node.checked = !node.checked;
                    if (node.checked) {
                        checkedCompositeIds.add(compositeId);
                    } else {
                        checkedCompositeIds.remove(compositeId);
                    }
                    holder.swStatus.setEnabled(node.checked);
                    // The whole list is refreshed so the tri-state icons of ancestor rows update
                    // too.
                    notifyDataSetChanged();
                }
            };
            holder.ivCheck.setOnClickListener(lineCheck);
            holder.itemView.setOnClickListener(lineCheck);
        } else {
            // GONE rather than INVISIBLE, so group rows leave no gap where the switch would be.
            holder.swStatus.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.VISIBLE);

            // The arrow points sideways when collapsed and is turned 90 degrees when expanded.
            holder.ivArrow.setRotation(vn.expanded ? 90f : 0f);

            // 勾选
            holder.ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos < 0) return;
                    TreeNode node = visibleNodes.get(pos);
                    int currentState = computeCheckState(node);
                    // A full group is cleared. A group that is none or partial is fully selected.
                    // For example, a device with 2 of 3 lines selected ends with all 3 selected.
                    boolean newChecked = (currentState != CHECK_FULL);
                    toggleGroupCheck(node, newChecked);
                    notifyDataSetChanged();
                }
            });

            // 展开/收起（行点击）
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The check icon has its own listener, so a tap on it toggles selection, and a
                    // tap elsewhere on the row expands or collapses it.
                    toggleExpand(holder.getAdapterPosition());
                }
            });
        }
    }

    private void bindTypeIcon(ImageView iv, int type) {
        switch (type) {
            case TYPE_CITY:
                iv.setImageResource(R.drawable.ic_address);
                // SRC_IN keeps the drawable's shape and replaces its colour with the tint.
                iv.setColorFilter(0xFF409EFF, android.graphics.PorterDuff.Mode.SRC_IN);
                break;
            case TYPE_HOUSE:
                iv.setImageResource(R.drawable.ic_project);
                iv.setColorFilter(0xFF67C23A, android.graphics.PorterDuff.Mode.SRC_IN);
                break;
            case TYPE_DEVICE:
                iv.setImageResource(R.drawable.ic_gateway);
                iv.setColorFilter(0xFFE6A23C, android.graphics.PorterDuff.Mode.SRC_IN);
                break;
            case TYPE_LINE:
                iv.setImageResource(R.drawable.ic_line);
                iv.setColorFilter(0xFF909399, android.graphics.PorterDuff.Mode.SRC_IN);
                break;
        }
    }

    // ===================== 展开/收起 =====================

    private void toggleExpand(int position) {
        // Guards against NO_POSITION and against stale positions.
        if (position < 0 || position >= visibleNodes.size()) return;
        TreeNode vn = visibleNodes.get(position);
        if (vn.type == TYPE_LINE) return;

        vn.expanded = !vn.expanded;

        if (vn.expanded) {
            List<TreeNode> children = buildChildren(vn);
            // New children go directly after the parent row. They always start collapsed, even if
            // they contain selected lines.
            visibleNodes.addAll(position + 1, children);
            // The parent row itself is also refreshed so its arrow rotation redraws.
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, children.size());
        } else {
            int removeCount = countVisibleDescendants(position);
            for (int i = 0; i < removeCount; i++) {
                // Removing at position + 1 each time works because the list shifts up after every
                // removal.
                visibleNodes.remove(position + 1);
            }
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, removeCount);
        }
    }

    private List<TreeNode> buildChildren(TreeNode parentVn) {
        List<TreeNode> children = new ArrayList<>();
        int childDepth = parentVn.depth + 1;

        // Sub-cities come before houses, the same order addCityNode uses.
        if (parentVn.type == TYPE_CITY) {
            CrossProjectDeviceTreeDao.CityNode city = parentVn.cityNode;
            if (city.getChildren() != null) {
                for (CrossProjectDeviceTreeDao.CityNode sub : city.getChildren()) {
                    // expanded is left false here, unlike in the initial build, which expands
                    // branches that contain selected lines.
                    TreeNode child = new TreeNode();
                    child.type = TYPE_CITY;
                    child.id = sub.getCityID();
                    child.name = sub.getCityName();
                    child.depth = childDepth;
                    child.cityNode = sub;
                    children.add(child);
                }
            }
            if (city.getHouses() != null) {
                for (CrossProjectDeviceTreeDao.HouseNode house : city.getHouses()) {
                    TreeNode child = new TreeNode();
                    child.type = TYPE_HOUSE;
                    child.id = house.getHouseID();
                    child.name = house.getHouseName();
                    child.depth = childDepth;
                    child.houseNode = house;
                    children.add(child);
                }
            }
        } else if (parentVn.type == TYPE_HOUSE) {
            CrossProjectDeviceTreeDao.HouseNode house = parentVn.houseNode;
            if (house.getDevices() != null) {
                for (CrossProjectDeviceTreeDao.DeviceNode device : house.getDevices()) {
                    TreeNode child = new TreeNode();
                    child.type = TYPE_DEVICE;
                    child.id = device.getDeviceID();
                    child.name = device.getName();
                    child.depth = childDepth;
                    child.deviceNode = device;
                    children.add(child);
                }
            }
        } else if (parentVn.type == TYPE_DEVICE) {
            CrossProjectDeviceTreeDao.DeviceNode device = parentVn.deviceNode;
            if (device.getLines() != null) {
                for (CrossProjectDeviceTreeDao.LineNode line : device.getLines()) {
                    children.add(buildLineNode(line, device, childDepth));
                }
            }
        }
        return children;
    }

    private int countVisibleDescendants(int position) {
        // Counts the following rows that are deeper than this one. For example, a row at depth 1
        // followed by rows at depths 2, 3, 2 and 1 gives 3.
        int depth = visibleNodes.get(position).depth;
        int count = 0;
        for (int i = position + 1; i < visibleNodes.size(); i++) {
            // The first row at the same or a shallower depth ends this row's subtree.
            if (visibleNodes.get(i).depth > depth) count++;
            else break;
        }
        return count;
    }

    // ===================== 工具方法 =====================

    /** 生成回路的复合键：deviceID_lineID */
    private static String compositeKey(CrossProjectDeviceTreeDao.DeviceNode device,
                                       CrossProjectDeviceTreeDao.LineNode line) {
        // The key is built from the device id and getLineID, not from the getID value that is
        // stored in the row's id field.
        return device.getDeviceID() + "_" + line.getLineID();
    }

    @Override
    public int getItemCount() {
        return visibleNodes.size();
    }

    // ===================== 数据模型 =====================

    public static class TreeNode {
        /**
         * The type decides which of the data references below is set. Only the reference matching
         * the type, plus parentDeviceNode for lines, is filled.
         */
        public int type;
        public String id;
        public String name;
        public int depth;
        /**
         * Meaningful only for group rows. Line rows are never expanded.
         */
        public boolean expanded;
        /**
         * Kept up to date only on line rows. Group rows get their state from computeCheckState.
         */
        public boolean checked;
        /** 仅 TYPE_LINE 有效 */
        public int status;

        // 原始数据引用
        public CrossProjectDeviceTreeDao.CityNode cityNode;
        public CrossProjectDeviceTreeDao.HouseNode houseNode;
        public CrossProjectDeviceTreeDao.DeviceNode deviceNode;
        public CrossProjectDeviceTreeDao.LineNode lineNode;
        /** 仅 TYPE_LINE 有效：指向所属的中控设备节点 */
        public CrossProjectDeviceTreeDao.DeviceNode parentDeviceNode;

        public TreeNode() {
            // New nodes default to on, the same as a line that has no entry in the status map.
            this.status = 1;
        }
    }

    // ===================== ViewHolder =====================

    static class TreeViewHolder extends RecyclerView.ViewHolder {
        View vIndent;
        /**
         * Looked up once per holder from the row layout, then reused for every row the holder is
         * bound to.
         */
        ImageView ivArrow;
        ImageView ivCheck;
        ImageView ivIcon;
        TextView tvName;
        Switch swStatus;

        TreeViewHolder(View itemView) {
            super(itemView);
            vIndent = itemView.findViewById(R.id.v_tree_node_indent);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_tree_node_arrow);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_tree_node_check);
            ivIcon  = (ImageView) itemView.findViewById(R.id.iv_tree_node_type_icon);
            tvName  = (TextView)  itemView.findViewById(R.id.tv_tree_node_name);
            swStatus = (Switch)   itemView.findViewById(R.id.sw_tree_node_status);
        }
    }
}
