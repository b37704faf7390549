/*
 * Static builders that append one section each to the activity's scrollable list, in whatever
 * order the caller uses. Each section is usually a subheader followed by rows made from the job
 * and its service pro. Several rows get click handlers right after being added, for a call
 * confirmation, chat, map directions or sign-off. This requires each added fragment to have its
 * view by the time getView() is called, or the listener setup fails.
 */
package dranelio.consumer.job.sections;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import dranelio.common.helper.CallHelper;
import dranelio.common.helper.MapHelper;
import dranelio.common.service.AnalyticsReportingService;
import dranelio.consumer.R;
import dranelio.consumer.bookinginfo.ContactProRowFragment;
import dranelio.consumer.job.JobDetailConsumerActivity;
import dranelio.consumer.messaging.ConFullConversationActivity;
import dranelio.consumer.prolist.HeroFragment;
import dranelio.consumer.signoff.SignOffActivity;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import dranelio.services.common.response.objects.jobs.Task;
import dranelio.ui.AmountAndJobNameSplitRowFragment;
import dranelio.ui.DateSplitRowFragment;
import dranelio.ui.DividerFragment;
import dranelio.ui.SubHeaderFragment;
import dranelio.ui.TaskRowFragment;
import dranelio.ui.TextRowAdjustableHeightFragment;
import dranelio.ui.TextRowFragment;

public class JobDetailSectionBuilder {

    public static void addProHeroFragment(final JobDetailConsumerActivity activity, final ProJobRequestResponse job){
        HeroFragment heroFragment = HeroFragment.newInstance(job.getServicePro(), false);
        activity.addFragmentToScrollableList(heroFragment);
    }

    /**
     * Adds a company row, which confirms and then calls the company phone. A row for the pro
     * follows only when the pro may chat or may call and text with customers.
     */
    public static void addContactSection(final JobDetailConsumerActivity activity,final ProJobRequestResponse job ){
        activity.addFragmentToScrollableList(SubHeaderFragment.newInstance(activity.getResources().getString(R.string.contact)));

        job.getServicePro();
        String name = job.getServicePro().getCompany();
        // Permissions are read once and captured by the click listeners below, so later changes to
        // the job object do not affect them.
        final boolean canChatWithCustomers = job.getServicePro().getPermissions().isCanChatWithCustomers();
        final boolean canCallAndTextWithCustomers = job.getServicePro().getPermissions().isCanCallAndTextWithCustomers();

        ContactProRowFragment companyContactRowFragment = ContactProRowFragment.newInstance(name,
                job.getServicePro().getCompanyAvatarUrl(), R.drawable.building_default, false);
        activity.addFragmentToScrollableList(companyContactRowFragment);
        // The listener is attached right after adding, so getView() must already return the
        // fragment's view here.
        companyContactRowFragment.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog alertDialog = new AlertDialog.Builder(activity).setMessage(
                        activity.getString(R.string.call_dialog_message) + " " + job.getServicePro().getCompany() +
                                " at " + job.getServicePro().getCompanyPhoneNumber() + "?").setPositiveButton(
                        activity.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The phone number is read from the job again at click time.
                                CallHelper.doCall(job.getServicePro().getCompanyPhoneNumber(), activity);
                            }
                        }).setNegativeButton(activity.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).create();
                // Touches outside the dialog do not dismiss it; the user must pick OK or Cancel.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });
        if(canChatWithCustomers || canCallAndTextWithCustomers){
            activity.addFragmentToScrollableList(new DividerFragment());
            ContactProRowFragment proContactRowFragment = ContactProRowFragment.newInstance(job.getServicePro().getFullName(),
                    job.getServicePro().getAvatarUrl(), R.drawable.no_avatar, true);
            activity.addFragmentToScrollableList(proContactRowFragment);
            proContactRowFragment.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chat wins when allowed. Otherwise the row exists only because call and text
                    // is allowed, so it dials the pro's mobile number.
                    if(canChatWithCustomers){
                        Intent intent = new Intent(activity, ConFullConversationActivity.class);
                        // Extras go under string keys that the conversation screen reads. The
                        // paywall flag is always false here, and the analytics click is reported
                        // after the activity starts.
                        intent.putExtra("messaging.their.name", job.getServicePro().getFullName());
                        intent.putExtra("messaging.their.participant.id", (job.getServicePro().getMessagingUuid()));
                        intent.putExtra("messaging.their.participant.id", (job.getServicePro().getMessagingUuid()));
                        intent.putExtra("messaging.can.call.and.text", canCallAndTextWithCustomers);
                        intent.putExtra("messaging.has.paywall", false);
                        activity.startActivity(intent);
                        new AnalyticsReportingService(activity)
                                .clicksMessaging(job.getServicePro().getFullName(), job.getServicePro().getId());
                    }else{
                        CallHelper.doCall(job.getServicePro().getMobileNumber(), activity);
                    }
                }
            });
        }
    }

    /**
     * Adds the formatted address row, whose click opens map directions to the street and zip
     * joined by a comma.
     */
    public static void addServiceAddressSection(final JobDetailConsumerActivity activity,final ProJobRequestResponse job){

        activity.addFragmentToScrollableList(SubHeaderFragment.newInstance(activity.getResources().getString(R.string.service_address)));
        TextRowFragment serviceAddressRow = TextRowFragment.newInstance(job.getServiceAddress().formattedString(),
                R.drawable.mini_icon_navigate2x);
        activity.addFragmentToScrollableList(serviceAddressRow);
        serviceAddressRow.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapHelper
                        .startMapInclDirections(activity, job.getServiceAddress().getStreet() + ", " + job.getServiceAddress().getZip());
            }
        });
    }


    /**
     * Adds the schedule header and a date row for the job's scheduled time, with null as the
     * second argument.
     */
    public static void addScheduleSection(final JobDetailConsumerActivity activity, final ProJobRequestResponse job) {

        activity.addFragmentToScrollableList(SubHeaderFragment.newInstance(activity.getResources().getString(R.string.schedule)));
        DateSplitRowFragment dateSplitRowFragment = DateSplitRowFragment.newInstance(job.getScheduledTime(), null);
        activity.addFragmentToScrollableList(dateSplitRowFragment);
    }

    /**
     * Adds the service header, a row with the job's display name and amount, and a divider. It
     * then adds the first task and its description, taken from the service pro rather than the
     * job.
     */
    public static void addJobDetailSection(final JobDetailConsumerActivity activity, final ProJobRequestResponse job){

        activity.addFragmentToScrollableList(SubHeaderFragment.newInstance(activity.getResources().getString(R.string.service)));

        // The amount is passed as a double.
        AmountAndJobNameSplitRowFragment amountAndJobNameSplitRowFragment = AmountAndJobNameSplitRowFragment.newInstance(job.getDisplayName(), job.getAmount().doubleValue());
        activity.addFragmentToScrollableList(amountAndJobNameSplitRowFragment);
        activity.addFragmentToScrollableList(new DividerFragment());

        //Show only the first task and its description

        Task[] tasks = job.getServicePro().getTasks();
        // A null or empty task array adds nothing after the divider.
        if(tasks != null && tasks.length > 0){
            TaskRowFragment taskRowFragment = TaskRowFragment.newInstance(tasks[0]);
            activity.addFragmentToScrollableList(taskRowFragment);
            activity.addFragmentToScrollableList(new DividerFragment());

            TextRowAdjustableHeightFragment desc = TextRowAdjustableHeightFragment.newInstance(tasks[0].getDescription());
            activity.addFragmentToScrollableList(desc);

        }

    }

    /**
     * Adds the pro profile header and the pro's profile text in an adjustable-height row.
     */
    public static void addProProfileSection(final JobDetailConsumerActivity activity, final ProJobRequestResponse job){

        activity.addFragmentToScrollableList(SubHeaderFragment.newInstance(activity.getResources().getString(R.string.pro_profile)));
        TextRowAdjustableHeightFragment desc = TextRowAdjustableHeightFragment.newInstance(job.getServicePro().getProfile());
        activity.addFragmentToScrollableList(desc);
    }


    /**
     * Adds a single approval-required row with no subheader. It has white text, a red background
     * and a click that opens SignOffActivity with no extras.
     */
    public static void addApproveSection(final JobDetailConsumerActivity activity, final ProJobRequestResponse job){
        TextRowFragment textRowFragment = TextRowFragment.newInstance(activity.getString(
                R.string.approval_required), R.color.white, R.drawable.icon_sign_off);
        activity.addFragmentToScrollableList(textRowFragment);
        // The background is set after the fragment is added to the list.
        textRowFragment.setBackgroundColor(activity.getResources().getColor(R.color.bar_red));
        textRowFragment.getView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SignOffActivity.class);
                activity.startActivity(intent);
            }
        });

    }

}
