/*
 * Drives the customer-centre screen and the payment-done screen by clicking views by id, then
 * checks which activity or intent each tap produces and what the opened screen shows. Each test
 * first prepares a session, starts one activity, and reads the intent returned by nextStarted()
 * after a click. Where the text of the next screen matters, that intent is replayed into the
 * activity it names. The hot list's third row and a problem category's second row both lead to the
 * question screen, and one entry dials the hotline.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taltavik.sharp.activity.CustomerCenterActivity_;
import com.taltavik.sharp.activity.OrderHisListActivity_;
import com.taltavik.sharp.activity.PayBackActivity_;
import com.taltavik.sharp.activity.ProblemClassifyActivity_;
import com.taltavik.sharp.activity.QAActivity_;

import org.junit.Test;

/** The customer centre, its categories, answers and hotline; the payment-done page. */
public class CustomerCenterTest extends AppTestBase {

    @Test
    public void hotQuestionsCategoriesAnswersAndHotline() {
        loggedIn();
        Activity centre = start(CustomerCenterActivity_.class);
        ListView hot = (ListView) centre.findViewById(R.id.lv_costomer_list);
        // The hot list fills later than start() returns, so the test waits until the adapter holds
        // the three seeded questions; clicking earlier would hit an empty adapter.
        waitFor(() -> hot.getAdapter().getCount() == 3);
        hot.performItemClick(null, 2, 0);
        // The intent the row click produced is replayed into a real QAActivity_, so its title and
        // answer views come from the extras the centre put into it.
        Activity qa = start(QAActivity_.class, nextStarted());
        assertEquals("支付失败怎么办？", text(qa, R.id.tv_qa_title));
        assertEquals("请确认已安装微信并重试，扣款未到账请联系客服。", text(qa, R.id.tv_qa_count));

        centre.findViewById(R.id.customer_lt_04).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        centre.findViewById(R.id.customer_lt_02).performClick();
        Intent intent = nextStarted();
        assertEquals(ProblemClassifyActivity_.class.getName(), intent.getComponent().getClassName());
        // The category screen is started from the captured intent, so its title-bar text shows
        // which category the centre passed on.
        Activity kind = start(ProblemClassifyActivity_.class, intent);
        assertEquals("账户", text(kind, R.id.tv_problem_tiltbar));
        ListView list = (ListView) kind.findViewById(R.id.lv_problem_class);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0);
        intent = nextStarted();
        assertEquals(QAActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals("如何修改车牌？", intent.getStringExtra("title"));
    }

    @Test
    public void payDoneClosesOrOpensFuelCardOrders() {
        initialized();
        Activity done = start(PayBackActivity_.class);
        done.findViewById(R.id.tv_pay_back_order_his).performClick();
        assertEquals(OrderHisListActivity_.class.getName(), nextStarted().getComponent().getClassName());
        done.findViewById(R.id.tv_pay_back_done).performClick();
        assertTrue(done.isFinishing());
    }

    /**
     * Reads a TextView's text as a String. An id that belongs to another kind of view fails with a
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
