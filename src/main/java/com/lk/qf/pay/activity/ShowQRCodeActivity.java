/*
 * Shows the QR code images passed in the launching Intent as a swipeable pager with a row of dot
 * indicators, and saves the code on screen to external storage on request. onCreate reads the list
 * of QRcodeBean and takes each bean's image path in order. It hands those paths to setImageUris,
 * which builds one ImageView and one dot per path and then a fresh adapter. The adapter records
 * the primary page position, and the save button uses it to pick both the displayed bitmap and the
 * matching bean's code number for the file name. saveImageToGallery reports 0 (file already
 * there), 1 (failed) or 2 (written), and the click handler turns that into a toast and the isSaved
 * flag.
 */
package com.lk.qf.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lk.qf.pay.beans.QRcodeBean;
import com.lk.qf.pay.wedget.flashview.ImageLoaderTools;
import com.zc.wallet.pay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowQRCodeActivity extends BaseActivity{


	private Context context;
	/**
	 * Replaced in onCreate. When it is non-empty, its indexes line up with imageViewsList because
	 * each bean adds exactly one path in the same order.
	 */
	private ArrayList<QRcodeBean> imgsCode=new ArrayList<QRcodeBean>();
	
	private LinearLayout  mLinearLayout;
	private ArrayList<ImageView> dotViewsList_code;
	// 滚动显示的ImageView集合
	private ArrayList<ImageView> imageViewsList;
	// 填充ImageView的数据集合
	private ArrayList<String> imageUris;
	private ViewPager mViewPager;
	private MyPagerAdapter pagerAdapter;
	private ImageLoaderTools imageLoaderTools;

	/**
	 * Set by setImageUris when exactly two paths arrive; in that case only indexes 0 and 1 get a
	 * dot.
	 */
	private boolean isTwo = false;
	//判断当前二维码是否已经保存在本地了
	protected boolean isSaved = false;

	
	/**
	 * Folder path filled in by saveImageToGallery and shown in the success toast.
	 */
	private String dir; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_qrcode);
		this.context=this;
			
		// getSerializableExtra returns null when the Intent carries no "imgsCode" extra, which the
		// following check handles.
		imgsCode =(ArrayList<QRcodeBean>) getIntent().getSerializableExtra("imgsCode");
		// Opened without a code list, the screen has no codes.
		if (imgsCode == null) {
			imgsCode = new ArrayList<QRcodeBean>();
		}
		// Must run before setImageUris, because initUI creates the lists, the image loader and the
		// views that setImageUris fills.
		initUI();
		if(imgsCode!=null){
			ArrayList<String> imageuri=new ArrayList<String>();
			for (int i = 0; i < imgsCode.size(); i++) {
				imageuri.add(imgsCode.get(i).getAppimgPath());
			}
			setImageUris(imageuri);
		}
		
		
	}
	/**
	 * 初始化UI
	 */
	private void initUI() {
		dotViewsList_code = new ArrayList<ImageView>();
		imageViewsList = new ArrayList<ImageView>();
		imageUris = new ArrayList<String>();
		imageLoaderTools = ImageLoaderTools.getInstance(context
				.getApplicationContext());
		mLinearLayout = (LinearLayout) this
				.findViewById(R.id.linearlayout_code);
		mViewPager = (ViewPager) this.findViewById(R.id.viewPager_code);
		Button bt_loade_code = (Button) this.findViewById(R.id.bt_loade_code);
		bt_loade_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int resp=0;
				// With no beans the pager shows only the default picture, and there is no code
				// number to name a file with, so nothing is saved.
				if(imgsCode.size()>0){
				if(pagerAdapter!=null){
					try {
						// getPrimaryItemid returns the position the pager last reported through
						// setPrimaryItem, or 0 before any report. The same index selects both the
						// view and the bean.
						ImageView iv = imageViewsList.get(pagerAdapter.getPrimaryItemid());
						Bitmap btmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
						String name = imgsCode.get(pagerAdapter.getPrimaryItemid()).getQRCodeNo();
						resp = saveImageToGallery(context, btmap, name);
					} catch (Exception e) {
						// The picture has not come yet: nothing is saved.
						resp = 1;
					}
					// resp 0 means a file with this code number already existed; results 0 and 2
					// both set isSaved.
					if(resp==1){
						Toast.makeText(context, "二维码保存失败，请稍后再试", Toast.LENGTH_LONG).show();
					}
					
					if(resp==2){
						Toast.makeText(context, "图片保存成功,路径为："+dir, Toast.LENGTH_LONG).show();
						isSaved=true;
					}
					if(resp==0){
						isSaved=true;
						Toast.makeText(context,"二维码已存在，请在SD卡中“shenzhouma”文件夹下查看。", Toast.LENGTH_LONG).show();
					}
				}
				
			}else if(imgsCode.size()<=0){
					Toast.makeText(context,"请联系代理商申请二维码.", Toast.LENGTH_LONG).show();
				}
				else if(isSaved){
					Toast.makeText(context, "二维码已存在，请在SD卡中“shenzhouma”文件夹下查看。",Toast.LENGTH_LONG).show();
				}
			}
		});
		
		Button top_back = (Button) findViewById(R.id.btn_back);
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置图片的滚动路径
	 * @param imageuris
	 */
	public void setImageUris(List<String> imageuris){
		// A repeat call rebuilds everything from scratch instead of appending to the previous
		// pages and dots.
		if (imageUris.size() > 0) {
			imageUris.clear();
			imageViewsList.clear();
			dotViewsList_code.clear();
			mLinearLayout.removeAllViews();
		}

		// An empty list still produces one page, showing the default drawable, plus a dialog.
		if (imageuris.size() <= 0) {
			// 没有二维码时显示默认图片
			imageUris.add("drawable://" + R.drawable.default_image);
			showDialog("请联系代理商申请二维码.");
		} else if (imageuris.size() == 2) {
			isTwo = true;
			imageUris.addAll(imageuris);
		} else {
			isTwo = false;
			imageUris.addAll(imageuris);
		}
		// 游标图片的间距
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margin values are in pixels, giving a 5 px gap to the left of every dot.
		lp.setMargins(5, 0, 0, 0);
		for (int i = 0; i < imageUris.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageLoaderTools.displayImage(imageUris.get(i), imageView);
			imageViewsList.add(imageView);

			ImageView viewDot = new ImageView(context);
			// The first dot starts highlighted because the pager opens on page 0.
			if (i == 0) {
				viewDot.setBackgroundResource(R.drawable.dot_white);
			} else {
				viewDot.setBackgroundResource(R.drawable.dot_light);
			}
			viewDot.setLayoutParams(lp);
			// 两张图片时只添加前两个游标
			if (isTwo) {
				if (i <= 1) {
					dotViewsList_code.add(viewDot);
					mLinearLayout.addView(viewDot);
				}
			} else {
				// 游标的添加处理
				dotViewsList_code.add(viewDot);
				mLinearLayout.addView(viewDot);
			}
		}

		mViewPager.setFocusable(true);
		// A new adapter is created on each call so the pager re-reads the page count from the
		// rebuilt list.
		pagerAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());

	}

	
/**
 * Moves the highlight to the dot of the selected page; the scroll callbacks do nothing.
 */
private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		
		@Override
		public void onPageSelected(int position) {
			setImageBackground(position);
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

	}
	
	private class MyPagerAdapter extends PagerAdapter{
		private ImageView mCurrentView;
		private int mposition;
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page key is the ImageView itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public int getCount() {
			// One page per path, or a single page for the default image when there are no codes.
			return imageViewsList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(imageViewsList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(imageViewsList.get(position));
			return imageViewsList.get(position);
		}
		
		@Override 
		public int getItemPosition(Object object) { 
		    return super.getItemPosition(object); 
		} 
		
		/**
		 * The ViewPager calls this whenever the primary page changes, so the stored view and
		 * position follow the page on screen.
		 */
		public void setPrimaryItem(ViewGroup container, int position,  
                Object object) { 
            super.setPrimaryItem(container, position, object); 
            mCurrentView = (ImageView)object; 
            mposition = position;
        } 
  
        /**得到当前界面*/ 
        public ImageView getPrimaryItem() { 
        	return mCurrentView; 
        } 
        
        public int getPrimaryItemid() { 
        	return mposition; 
        }
		
	}
	
	/**
	 * 设置选中的tip的背景
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < dotViewsList_code.size(); i++) {
			// The modulo keeps the index within the dot list. For example, with 3 dots and
			// position 4, dot 1 is highlighted.
			if (i == selectItems%dotViewsList_code.size()) {
				dotViewsList_code
						.get(i)
						.setBackgroundResource(R.drawable.dot_white);
			} else {
				dotViewsList_code.get(i)
						.setBackgroundResource(R.drawable.dot_light);
			}
		}
	}

	
	//保存二维码到本地
	/** 
     * 保存方法 
     */   
    private  int  saveImageToGallery(Context context, Bitmap bmp,String name) {   
        // 首先保存图片   
        File appDir = new File(Environment.getExternalStorageDirectory(), "shenzhouma");  
        // The "shenzhouma" folder under the external storage root is created on the first save and
        // reused on later saves.
        if (!appDir.exists()) {   
        	appDir.mkdir();   
        }
        
        dir = appDir.toString();
        
        // The file name is the code number plus ".jpg". For example, code "A1" gives
        // shenzhouma/A1.jpg. If that file already exists, the method returns 0 and the file is not
        // overwritten.
        String fileName = name + ".jpg";   
        File file = new File(appDir, fileName);   
        if(fileIsExists(file.toString())){
       	return 0;	
        }
        FileOutputStream fos = null;
        try {   
            fos = new FileOutputStream(file);   
            // Quality 100 is the highest JPEG quality setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);   
            fos.flush();   
            fos.close();   
        } catch (Exception e) {   
            // Any failure during the write closes the stream if it was opened, then returns 1.
            e.printStackTrace();
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return 1;
        }   
     // 最后通知图库更新   
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));  
        // Reached only after a successful write and after the media-scanner broadcast that asks
        // the gallery to index the new file.
        return 2;
    }  
  
    /**
     * Returns true only when the path exists; a missing path or any exception while checking gives
     * false.
     */
    public   boolean  fileIsExists(String strFile) 
    { 
    	 try 
         { 
             File f=new File(strFile); 
             if(!f.exists()) 
             { 
                 return false; 
             } 
           
         } 
         catch (Exception e) 
         {
        	 
             return false; 
         } 
         return true; 
    } 
    
}
