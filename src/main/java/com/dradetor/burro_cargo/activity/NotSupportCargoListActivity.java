/*
 * Shows a fixed, numbered list of fifteen kinds of goods, written in Chinese, in a single text
 * view; the activity has no other state, input or behaviour beyond inflating its layout and
 * setting this text.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.framework.activity.BaseActivity;

public class NotSupportCargoListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loji_insurance_unsupport_cargo_list);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        // Items are separated by newline characters inside one string, so the text view shows each
        // numbered item on its own line without any list adapter.
        tvContent.setText("（1）金银、珠宝、钻石、玉器、贵重金属；\n" +
                "（2）古玩、古币、古书、古画、艺术作品、雕塑、邮票；\n" +
                "（3）旧品、二手品、展览后之展品和陈列品等无法确定其价值的货品；\n" +
                "（4）枪支弹药、爆炸物品；\n" +
                "（5）现钞、有价证券、票据、文件、档案、帐册、图纸、技术资料、信用证、护照；\n" +
                "（6）需冷藏或恒温运输的货物；\n" +
                "（7）蔬菜、水果、活牲畜、禽鱼类和其他动物。易腐品、易蛀品、农产品，如果仁、花生、玉米、豆类、大小麦、豆粕、鱼粉、菜籽饼、地瓜干、木薯干、肉类、蛋类、蔬菜、水果类等；易变质品、活品，如海鲜、动植物等；\n" +
                "（8）易燃易爆及危险品（参照GB12268-2005《危险货物品名表》）；\n" +
                "（9）危险品，化工品如硫酸、水泥等；\n" +
                "（10）军火、军品；\n" +
                "（11）天然橡胶等；\n" +
                "（12）汽车，船舶；\n" +
                "（13）原棉、原木\n" +
                "（14）无任何包装且无法确定单件价值的大宗货物，如煤炭、矿石/砂、沥青、焦油、水泥等；\n" +
                "（15）重大件机械设备（任何机械设备如果满足以下条件之一，应视为重大件机械设备：任一部件由于体积或重量的原因必须由特殊运输工具运输；任一部件包括包装不能放进40英尺标准集装箱或公路平板车，即超过12米长、2.5米宽或2.5米高；任一部件包括包装超过50吨重；任一部件由于本身的特性必须特殊处理，如要求特殊的绑扎固定及保持重心的平衡）；");

    }
}
